/*
 * Robolectric tests, with native graphics so bitmaps really encode and decode, of helper code.
 * They cover ContentParser turning subscription JSON and style strings into models,
 * SplitFileInputStream joining numbered asset parts, UtilFunctions' device id, ImageDecoder's
 * Base64 decode after a header, and MimeHeader parsing. Each test builds its own input and checks
 * the result against values taken from that input.
 */
package com.org;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.org.model.MimeHeader;
import com.org.model.StyleElement;
import com.org.model.Subscription;
import com.org.model.SubscriptionElement;
import com.org.socketclient.ContentParser;
import com.org.utils.ImageDecoder;
import com.org.utils.SplitFileInputStream;
import com.org.utils.UtilFunctions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The parts the first commit called and lacked: models, SplitFileInputStream, UtilFunctions, Base64. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void parserFillsSubscriptionsAndTheirStyles() throws Exception {
		// org.json accepts the single quotes; the style gives an RGB triple, a size, a quoted
		// family, and a weight, style and decoration.
		JSONObject json = new JSONObject("{'method':'GET_SUBSCRIPTIONS','element':[{'mag_id':'7','position':'2','name':'News',"
				+ "'name_2':'Nachrichten','nav_type':'recent_issue','menu_type':'row','enable_favorite':'1','deleted':'',"
				+ "'name_style':{'color':'255, 0, 128','font-size':'20','font-family':'\\'Arial\\'','font-weight':'bold',"
				+ "'font-style':'italic','text-decoration':'underline'}}]}");
		Subscription subscription = ContentParser.getInstance().parseSubscription(json);
		SubscriptionElement element = subscription.getElement().get(0);
		assertEquals("Nachrichten", element.getName_2());
		assertEquals("row", element.getMenu_type());

		// The last two arguments are defaults; the plain case below shows the color falling back
		// to the one passed in.
		StyleElement style = ContentParser.getInstance().parseStyle(element.getName_style(), Color.BLACK, 14f);
		assertEquals(Color.rgb(255, 0, 128), style.getColor());
		assertEquals(20f, style.getFontSize(), 0f);
		// The family keeps its inner quotes; only the JSON escaping is removed.
		assertEquals("'Arial'", style.getFontFamily());
		// A bold weight and an italic style combine into BOLD_ITALIC.
		assertEquals(Typeface.BOLD_ITALIC, style.getTypefaceStyle());
		assertEquals(Paint.UNDERLINE_TEXT_FLAG, style.getUnderlineTextFlag());

		// With only a weight given, no underline flag is set and the color is the default passed
		// in.
		StyleElement plain = ContentParser.getInstance().parseStyle("{'font-weight':'bold'}", Color.BLACK, 14f);
		assertEquals(Typeface.BOLD, plain.getTypefaceStyle());
		assertEquals(0, plain.getUnderlineTextFlag());
		assertEquals(Color.BLACK, plain.getColor());
	}

	@Test
	public void splitAssetsReadAsOneStreamInOrder() throws Exception {
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		// Reads parts 1 and 2 of htmlData with the .zip suffix; the 7-byte buffer makes reads end
		// at uneven offsets, so the joins between parts are exercised.
		try (InputStream in = new SplitFileInputStream("htmlData", ".zip", 2, app.getAssets())) {
			byte[] buffer = new byte[7];
			int r;
			while ((r = in.read(buffer)) != -1) {
				joined.write(buffer, 0, r);
			}
		}
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		// The expected bytes are the two asset parts joined in number order.
		for (String part : new String[] { "htmlData1.zip", "htmlData2.zip" }) {
			try (InputStream in = app.getAssets().open(part)) {
				expected.write(in.readAllBytes());
			}
		}
		assertArrayEquals(expected.toByteArray(), joined.toByteArray());
	}

	@Test
	public void deviceIdIsMadeOnceOfLettersAndDigitsAndKept() {
		String id = UtilFunctions.getUniqueDeviceID(app);
		// The id must use only letters and digits, must differ from the all-zero id, and must be
		// the same on a second call.
		assertTrue(id.matches("[A-Za-z0-9]+"));
		assertNotEquals("000000000000000", id);
		assertEquals(id, UtilFunctions.getUniqueDeviceID(app));
		assertNotNull(UtilFunctions.getUniqueDeviceIDSource(app));
	}

	@Test
	public void backgroundImageIsDecodedAfterItsHeader() {
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// A MIME-style header and a blank line come before the Base64 body.
		String content = "Content-Type: image/jpeg\n\n" + Base64.getEncoder().encodeToString(jpeg.toByteArray());

		byte[] decoded = ImageDecoder.decodeImageForBackground(content);
		// The header is skipped and the original JPEG bytes come back, and they still decode to a
		// 3-pixel-wide image.
		assertArrayEquals(jpeg.toByteArray(), decoded);
		assertEquals(3, ImageDecoder.convertBinaryToImage(decoded).getWidth());
		// Empty input gives null, not an empty array.
		assertNull(ImageDecoder.decodeImageForBackground(""));
		// plain Base64 with no header decodes whole
		assertArrayEquals(jpeg.toByteArray(), ImageDecoder.decodeImageForBackground(Base64.getEncoder().encodeToString(jpeg.toByteArray())));
	}

	@Test
	public void partHeaderWithoutAFilenameGivesNone() throws Exception {
		// A disposition without a filename gives null, while Content-Length is still parsed, as 4.
		MimeHeader header = new MimeHeader().parseHeader("Content-Disposition: form-data; name=\"note\"\nContent-Length: 4\n");
		assertNull(header.getFilename());
		assertEquals(4, header.getContentLength());
		// The filename keeps its folder part, 12/, as written in the header.
		assertEquals("12/index.html", new MimeHeader().parseHeader("Content-Disposition: attachment; filename=\"12/index.html\"\n").getFilename());
	}
}
