/*
 * Holds one decoded bitmap with its scale, angle and centre. The setters only store values, and
 * draw builds them into a matrix on each call.
 */
package shared;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap drawn scaled and rotated about its own centre, with that centre at a given position.
 */
public class CenteredBitmap
{
	/**
	 * Null until create runs, so getWidth, getHeight and draw need create first.
	 */
	private Bitmap bitmap = null;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float scale = 1, centerX = 0, centerY = 0, angle = 0;

	public void create(Resources resources, int id)
	{
		bitmap = BitmapFactory.decodeResource(resources, id);
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public void setCenterPosition(float x, float y)
	{
		centerX = x;
		centerY = y;
	}

	public void setRotationAngle(float degrees)
	{
		angle = degrees;
	}

	public void draw(Canvas canvas)
	{
		// The order matters: moving the bitmap's centre to the origin first makes scale and
		// rotation act about that centre, and the last translate puts it at (centerX, centerY); a
		// 100 by 40 bitmap first shifts by (-50, -20).
		matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate(angle);
		matrix.postTranslate(centerX, centerY);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
}
