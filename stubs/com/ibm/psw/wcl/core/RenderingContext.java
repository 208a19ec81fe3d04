// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core;

import com.ibm.psw.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletURL;

import org.apache.html.dom.HTMLDocumentImpl;

/** The request and response that components render for; one per rendered page. */
public class RenderingContext {

	private final PortletRequest request;
	private final MimeResponse response;
	private final HTMLDocumentImpl doc = new HTMLDocumentImpl();
	private final Set<String> keys = new HashSet<>();

	public RenderingContext(PortletRequest request, MimeResponse response) {
		this.request = request;
		this.response = response;
	}

	public Locale getLocale() { return request.getLocale(); }
	public boolean isJSR168PortletAPI() { return true; }
	public boolean isAjaxEnabled() { return true; }
	public Object getSession() { return request.getPortletSession(false); }
	public String getRequestURI() { return request.getContextPath(); }
	public String getResourceURL(String path) { return request.getContextPath() + "/" + path; }
	public String encodeName(String name) { return name; }
	public String encodeURL(String url) { return response.encodeURL(url); }
	/** The markup the cell renderers produce. */
	public String getRendererInfo() { return "text/html"; }
	public Object getSkin() { return "default"; }
	public DocumentFactory getDocumentFactory() { return new DocumentFactory(); }
	public TriggerFactory getTriggerFactory() { return new TriggerFactory(); }

	public class DocumentFactory {

		public HTMLDocumentFragmentWrapper createHTMLDocumentFragmentWrapper() {
			return new HTMLDocumentFragmentWrapper(doc, keys);
		}
	}

	public class TriggerFactory {

		/** A portlet action URL carrying the parameters. */
		public String createActionURL(Properties parameters) {
			PortletURL url = response.createActionURL();
			for (String name : parameters.stringPropertyNames()) {
				url.setParameter(name, parameters.getProperty(name));
			}
			return url.toString();
		}
	}
}
