/*
 * Caches images by numeric ID in 230 slots, loading each from the path at the same index of
 * ImageTable.imagePaths on first request and dropping it on release.
 */
import javax.microedition.lcdui.Image;

public class ImageManager {

	private Image images[] = new Image[230];

	private void loadImage(int imageID){
		try{
			images[imageID]	=	Image.createImage(ImageTable.imagePaths[imageID]);
		}
		catch(Exception e){
			// A failed load leaves the slot null, so getImage returns null and tries again on the
			// next call.
			System.err.println("ImageManager.loadImage: Cannot load image for iamgeID : "+imageID);
		}
	}

	public Image getImage(int imageID){
		if(imageID<0 || imageID>=images.length){
			System.err.println("ImageManager.getImage: ImageId out of range, max is: "+images.length);
			return null;
		}

		if(images[imageID]==null)
			loadImage(imageID);

		return images[imageID];
	}

	public void releaseImage(int imageID){
		if(imageID<0 || imageID>=images.length){
			System.err.println("ImageManager.getImage: ImageId out of range, max is: "+images.length);
		}

		images[imageID]	=	null;
		System.gc();
	}
}
