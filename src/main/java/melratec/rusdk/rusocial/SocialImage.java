/*
 * Decodes compressed image bytes into raw ARGB_8888 pixels and wraps them with their width and
 * height, optionally rescaling so the longer side equals a given size. decodeImage picks the
 * target size and convertImage redraws the bitmap at that size with filtering.
 */
package melratec.rusdk.rusocial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.ByteBuffer;

public class SocialImage {
    /**
     * Raw pixel copy at four bytes per pixel, row after row, sized by iW and iH.
     */
    public byte[] data;
    public int iW;
    public int iH;

    SocialImage(byte[] in_data, int in_nW, int in_nH)
    {
        data = in_data;
        iW = in_nW;
        iH = in_nH;
    }

    /**
     * Recycles original, so callers must not use it afterwards.
     */
    private static Bitmap convertImage(Bitmap original, Bitmap.Config type, int width, int height)
    {
        Bitmap result = Bitmap.createBitmap(width, height, type);

        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(original, null, new Rect(0,0, width, height), paint);

        original.recycle();

        return result;
    }

    public static SocialImage decodeImage(byte[] in_data, int in_nMaxSize)
    {
        SocialImage pResultImage = null;
        {
            int nWidth = 0;
            int nHeight = 0;

            // Undecodable data gives a null bitmap, and that or a zero dimension makes decodeImage
            // return null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(in_data, 0, in_data.length);
            if (bitmap != null) {
                nWidth = bitmap.getWidth();
                nHeight = bitmap.getHeight();
            }
            if (bitmap != null && nWidth > 0 && nHeight > 0)
            {
                float fScale = 1.0f;

                if( in_nMaxSize > 0 )
                {
                    int nNewWidth = nWidth;
                    int nNewHeight = nHeight;

                    // The longer side becomes in_nMaxSize and the other side keeps the aspect
                    // ratio: 800x600 with 256 gives 256x192, 600x800 gives 192x256, and squares
                    // take the else branch. Smaller images get scaled up.
                    if( nWidth > nHeight)
                    {
                        nNewWidth = in_nMaxSize;
                        fScale = ((float)nHeight / nWidth);
                        nNewHeight = (int)(nNewWidth * fScale);
                    }
                    else
                    {
                        nNewHeight = in_nMaxSize;
                        fScale = ((float)nWidth / nHeight);
                        nNewWidth = (int)(nNewHeight * fScale);
                    }

                    // Clamps sides that truncate to 0 under extreme ratios, e.g. 1000x1 with 100
                    // gives a scale of 0.001, so 100x0 becomes 100x1.
                    if( nNewWidth <= 0 )
                        nNewWidth = 1;

                    if( nNewHeight <= 0 )
                        nNewHeight = 1;

                    nWidth = nNewWidth;
                    nHeight = nNewHeight;
                }

                // Always redraw into an ARGB_8888 bitmap so the pixel layout is known
                bitmap = convertImage(bitmap, Bitmap.Config.ARGB_8888, nWidth, nHeight);

                ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(byteBuffer);
                pResultImage = new SocialImage(byteBuffer.array(), nWidth, nHeight );
            }
        }
        return pResultImage;
    }

}
