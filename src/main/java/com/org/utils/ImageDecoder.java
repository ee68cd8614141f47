package com.org.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.iharder.Base64;

import java.io.IOException;

/**
* @ Decoding Image Class
*/

public class ImageDecoder {
	
	private static final String LOG_CLASS = "ImageDecoder";
	
	public static byte[] decodeImageForBackground(String imageContent){
		
		String LOG_FUNCTION = "decodeImageForBackground";
		byte[] decodedString = null;
		
		try
		{
			if(imageContent.length() > 0){
				// Only the text after the first blank line, if any, is decoded as Base64. Empty
				// input returns null, and null input throws before the try can help.
				decodedString = Base64.decode(withoutHeader(imageContent), Base64.NO_OPTIONS);					
			}
		}
		catch(IOException e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}			
		
		return decodedString;
	}

	/**
	 * The text after the header's blank line, or the whole text when it has no header.
	 */
	public static String withoutHeader(String imageContent){
		int index = imageContent.indexOf("\n\n");
		return index < 0 ? imageContent : imageContent.substring(index + 2);
	}

	public static byte[] decodeImage(String imageContent){
		
		byte[] imageBinary = null;
		
		try
		{
			if(imageContent.length() > 0){
				String replacedString = imageContent.replaceAll("\\r\\n", "");
				int index = imageContent.indexOf("\n\n");
				if(index > 0)
				{
					replacedString = replacedString.substring(index + 2);
				}					
				
				// "/9j/" is how Base64-encoded JPEG data begins, so any text before it is dropped.
				// An index of 0 leaves the string as it is.
				index = replacedString.indexOf("/9j/");
				if(index > 0)
				{
					replacedString = replacedString.substring(index);
				}					
				
				// Any failure, including bad Base64, returns null.
				imageBinary = android.util.Base64.decode(replacedString, android.util.Base64.DEFAULT);			
			}
		}
		catch(Exception e){	
			System.out.println(e.getLocalizedMessage());
			imageBinary = null;
		}			
		
		return imageBinary;
	}
	
	public static Bitmap convertBinaryToImage(byte[] contentBinary){
		
		Bitmap image = null;
		
		try {
			// Null or undecodable input returns null, because the exception is swallowed.
			image = BitmapFactory.decodeByteArray(contentBinary, 0,contentBinary.length);	
		}
		catch(Exception e){		
		}			
		
		return image;
	}
}
