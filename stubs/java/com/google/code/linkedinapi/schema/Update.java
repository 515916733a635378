// Stand-in (stubs/) for the LinkedIn client library's update schema and the parts of it that the
// app reads, each over its XML element; a missing element gives null.
package com.google.code.linkedinapi.schema;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Update {

	final Element element;

	Update(Element element) {
		this.element = element;
	}

	static Element child(Element parent, String name) {
		return sibling(parent.getFirstChild(), name);
	}

	static Element sibling(Node n, String name) {
		for (; n != null; n = n.getNextSibling()) {
			if (name.equals(n.getNodeName())) {
				return (Element) n;
			}
		}
		return null;
	}

	static String text(Element parent, String name) {
		Element e = child(parent, name);
		// Trimmed here; the library keeps the text as parsed.
		return e == null ? null : e.getTextContent().trim();
	}

	public UpdateContent getUpdateContent() {
		Element e = child(element, "update-content");
		return e == null ? null : new UpdateContent(e);
	}

	public static class UpdateContent {
		final Element element;

		UpdateContent(Element element) {
			this.element = element;
		}

		public Company getCompany() {
			Element e = child(element, "company");
			return e == null ? null : new Company(e);
		}

		public CompanyStatusUpdate getCompanyStatusUpdate() {
			Element e = child(element, "company-status-update");
			return e == null ? null : new CompanyStatusUpdate(e);
		}
	}

	public static class Company {
		final Element element;

		Company(Element element) {
			this.element = element;
		}

		public String getName() {
			return text(element, "name");
		}
	}

	public static class CompanyStatusUpdate {
		final Element element;

		CompanyStatusUpdate(Element element) {
			this.element = element;
		}

		public Share getShare() {
			Element e = child(element, "share");
			return e == null ? null : new Share(e);
		}
	}

	public static class Share {
		final Element element;

		Share(Element element) {
			this.element = element;
		}

		public String getComment() {
			return text(element, "comment");
		}

		public Long getTimestamp() {
			String timestamp = text(element, "timestamp");
			return timestamp == null ? null : Long.valueOf(timestamp);
		}

		public Content getContent() {
			Element e = child(element, "content");
			return e == null ? null : new Content(e);
		}
	}

	public static class Content {
		final Element element;

		Content(Element element) {
			this.element = element;
		}

		public String getTitle() {
			return text(element, "title");
		}

		public String getDescription() {
			return text(element, "description");
		}

		public String getShortenedUrl() {
			return text(element, "shortened-url");
		}

		public String getThumbnailUrl() {
			return text(element, "thumbnail-url");
		}
	}
}
