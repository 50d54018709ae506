/*
 * Base class for the turn-processing steps. Each subclass is an OrderedItem run inside a
 * HandlerChainContext, and the constants below are the order values that subclasses pass as their
 * defaults. The constructor caches two objects taken from the Board so subclasses can reach level
 * state directly. The default execute just hands params to the next handler. Subclasses override
 * it and choose when to call chain.proceed, either at once or from a delayed stage action.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board3.TurnListener;

import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.ordering.OrderedItem;

import java.util.Map;

public class BaseStep extends OrderedItem {

	/**
	 * Default orders used by subclasses: move 7, shuffle 16, tint 22, clear 26, three-eye 42 and
	 * refresh 90. The ORDER_n values are further slots between and after these.
	 */
	public static int MOVE_STEP_ORDER = 7;
	public static int ORDER_8 = 8;
	public static int ORDER_9 = 9;
	public static int ORDER_10 = 10;
	public static int ORDER_12 = 12;
	public static int ORDER_14 = 14;

	public static int SHUFFLE_STEP_ORDER = 16;
	public static int ORDER_17 = 17;
	public static int ORDER_18 = 18;
	public static int ORDER_20 = 20;
	public static int ORDER_21 = 21;

	public static int TINT_STEP_ORDER = 22;

	public static int ORDER_24 = 24;

	public static int CLEAR_STEP_ORDER = 26;
	public static int ORDER_28 = 28;
	public static int ORDER_30 = 30;
	public static int ORDER_32 = 32;
	public static int ORDER_34 = 34;
	public static int ORDER_36 = 36;
	public static int ORDER_38 = 38;
	public static int ORDER_40 = 40;
	
	public static int THREE_EYE_STEP_ORDER = 42;

	public static int ORDER_44 = 44;
	public static int ORDER_46 = 46;
	public static int ORDER_48 = 48;
	public static int ORDER_50 = 50;

	public static int ORDER_60 = 60;

	public static int ORDER_80 = 80;

	public static int REFRESH_STEP_ORDER = 90;

	public static int ORDER_91 = 91;

	public static int ORDER_100 = 100;

	public static int ORDER_1000 = 1000;

	/**
	 * context is the Board itself, while board and actionQueue hold its levelState and
	 * turnListener. Those two are read once at construction, so later reassignment of those Board
	 * fields is not seen here.
	 */
	public Board context;
	public LevelState2 board;
	public TurnListener actionQueue;

	public BaseStep(Board context) {
		this.context = context;
		board = context.levelState;
		actionQueue = context.turnListener;
	}

	/**
	 * 执行步骤逻辑
	 * 
	 * @param params
	 * @param chain
	 */
	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		// Default behaviour passes the same params on unchanged.
		chain.proceed(params);
	}
}
