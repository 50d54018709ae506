/*
 * Declares start and end hooks for a phase.
 */
package cn.lorrolix.match3.core.board3;

public interface PhaseListener {
	
	void onPhaseStart();
	
	void onPhaseEnd();

}
