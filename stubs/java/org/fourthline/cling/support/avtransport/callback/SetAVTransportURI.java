// Stand-in for Cling's AVTransport SetAVTransportURI call.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {

    public SetAVTransportURI(Service service, String uri, String metadata) {
        // Null metadata throws here; Cling accepts null.
        super(service, "SetAVTransportURI", "<InstanceID>0</InstanceID><CurrentURI>" + escape(uri)
                + "</CurrentURI><CurrentURIMetaData>" + escape(metadata) + "</CurrentURIMetaData>");
    }
}
