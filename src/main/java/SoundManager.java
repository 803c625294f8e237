/*
 * Plays tone sequences through the Nokia Sound API and drives vibration and backlight through
 * DeviceControl, each behind its own on/off flag.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public class SoundManager {

	private boolean soundEnabled = true;
	
	private boolean vibrationEnabled = false;
	
	private boolean lightsEnabled = false;
	
	private byte[] soundData = null;
	
	private Sound sound;
	
	public void playSound(byte[] data)
	{
		if( soundEnabled == false )
			return;
		// Playback errors are swallowed, so a tone that fails simply stays silent.
		try {
			// Arrays compare by identity here, so a Sound is rebuilt only when a different array
			// object is passed; passing the same array again replays the existing one.
			if(this.soundData == null || (this.soundData.equals(data) == false)) {
				this.soundData = data;
				this.sound = new Sound(data, Sound.FORMAT_TONE);
				this.sound.init(data, Sound.FORMAT_TONE);
			}
	 		this.sound.play(1);
		} catch (Exception e1) {
		}
	}

	public void stop()
	{
		if (this.sound != null)
			this.sound.stop();
	}

	public void update()
	{
		flashLights();
	}

	public void vibrate()
	{
		if (vibrationEnabled)
		{
			try {
				DeviceControl.startVibra(100, 200);
			} catch (Exception e) {

			}
		}
	}
	
	public void flashLights()
	{
		if (lightsEnabled)
		{
			DeviceControl.setLights(0, 100);
		}
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	public void setVibrationEnabled(boolean vibrationEnabled) {
		this.vibrationEnabled = vibrationEnabled;
	}
	
}
