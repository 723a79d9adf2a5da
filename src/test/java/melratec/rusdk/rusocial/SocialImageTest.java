/*
 * Checks SocialImage.decodeImage on blank PNGs encoded with ImageIO. The longer side is scaled to
 * maxSize with the aspect ratio kept, and data holds four bytes per pixel.
 */
package melratec.rusdk.rusocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class SocialImageTest {
    private static SocialImage decode(int width, int height, int maxSize) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", png);
        return SocialImage.decodeImage(png.toByteArray(), maxSize);
    }

    private static void assertSize(int width, int height, SocialImage image) {
        assertEquals(width + "x" + height, image.iW + "x" + image.iH);
        // For example, 64x32 gives 64*32*4 = 8192 bytes.
        assertEquals(width * height * 4, image.data.length);
    }

    @Test
    public void longerSideBecomesTheMaximumInArgbPixels() throws Exception {
        assertSize(64, 32, decode(200, 100, 64));
        assertSize(32, 64, decode(100, 200, 64));
    }

    @Test
    public void thinImageKeepsOnePixelAndNoMaximumKeepsTheSize() throws Exception {
        // For 1000x2 at max 100, the height scales to 0.2 and is kept at 1 pixel.
        assertSize(100, 1, decode(1000, 2, 100));
        // maxSize 0 leaves 30x20 unscaled.
        assertSize(30, 20, decode(30, 20, 0));
    }

    @Test
    public void bytesThatDoNotDecodeGiveNull() {
        // As on a device: Robolectric's own decoder would otherwise make up a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(SocialImage.decodeImage(new byte[] { 1, 2, 3 }, 64));
    }
}
