// Stand-in for Cling's AVTransport Play call.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {

    /**
     * Only Cling's default form: instance 0, speed 1.
     */
    public Play(Service service) {
        super(service, "Play", "<InstanceID>0</InstanceID><Speed>1</Speed>");
    }
}
