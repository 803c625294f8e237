/**
 * Screen callbacks for show, hide, update and key events, plus its Drawable.
 */
public interface ScreenListener {

	void onShow();

	void onHide();

	void onUpdate();

	void onKeyReleased(int keyCode);

	void onKeyPressed(int keyCode);
	
	Drawable getDrawable();
}
