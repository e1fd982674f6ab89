/*
 * Fixed ARGB colors for the seek bar's track, thumb, touch halo, played progress and buffered
 * progress.
 */
package cn.com.torrara.view;

public class CCSeekBarColorConfig {
    public static final int BACKGROUND_COLOR = 0xff999999;//进度条背景色
    public static final int THUMB_COLOR = 0xffffffff;//圆点的颜色
    public static final int HOTSPOT_COLOR = 0xffff3030;//触碰后圆点周围扩散圆点的颜色
    public static final int PLAY_PROGRESS_COLOR = 0xffff920a;//已占进度的颜色
    /**
     * The alpha of 0xcc makes this white slightly translucent.
     */
    public static final int SECOND_PROGRESS_COLOR = 0xccffffff;//加载好的已占进度颜色
}
