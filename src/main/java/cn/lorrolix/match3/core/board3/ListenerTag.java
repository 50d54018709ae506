package cn.lorrolix.match3.core.board3;

/**
 * 标记接口
 *
 */
public interface ListenerTag {
}
