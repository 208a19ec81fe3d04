package com.ibm.mdr.wcl;

import com.ibm.psw.wcl.core.markup.WImage;

import java.util.Locale;

/**
 * Makes the images of column captions.
 */
public class DrImageCreator {

	/**
	 * The image at src: as it is when absolute ("/..." or with a scheme), else
	 * under the context path. Caption images are the application's own, so
	 * neither the locale nor the shared runtime resources change where they
	 * are; the caller writes the alt and title texts itself.
	 */
	public static WImage makeImage(String src, String contextPath, String alt, String title, Locale locale, boolean sharedResources) {
		boolean absolute = src.startsWith("/") || src.contains("://");
		return new WImage(absolute ? src : contextPath + "/" + src);
	}
}
