package cn.lorrolix.match3.core.board3;

import cn.lorrolix.match3.core.enums.BoosterType;

/**
 * Board hooks for activating, applying and consuming a booster by type.
 */
public interface BoosterListener {
	
	void activateBooster(BoosterType boosterType);
	
	void applyBooster(BoosterType boosterType);
	
	void consumeBooster(BoosterType boosterType);
	
}
