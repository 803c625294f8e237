public abstract interface ScreenListener {

	public abstract void onHide();

	public abstract void onShow();

	public abstract void onUpdate();

	public abstract void onKeyReleased(int keyCode);

	public abstract void onKeyPressed(int keyCode);
	
	public abstract Drawable getFont();
}
