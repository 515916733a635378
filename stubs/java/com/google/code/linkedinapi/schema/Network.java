// Stand-in (stubs/) for the LinkedIn client library's network schema, read from the API's XML.
package com.google.code.linkedinapi.schema;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

public class Network {

	final Element element;

	public Network(Element element) {
		this.element = element;
	}

	public Updates getUpdates() {
		Element updates = Update.child(element, "updates");
		return updates == null ? null : new Updates(updates);
	}

	public static class Updates {
		final List<Update> updateList = new ArrayList<Update>();

		Updates(Element element) {
			for (Element update = Update.child(element, "update"); update != null; update = Update.sibling(update.getNextSibling(), "update")) {
				updateList.add(new Update(update));
			}
		}

		public List<Update> getUpdateList() {
			return updateList;
		}
	}
}
