package app.ui.picker;

/**
 * Implemented by objects that are shown by their title string.
 */
public interface TextItem {

	/**
	 * 返回对象需要显示的标题
	 *
	 * @return 标题字符串
	 */
	public String getText();

}
