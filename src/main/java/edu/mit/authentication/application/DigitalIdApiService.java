/*
 * Creates one DigitalIdApiImpl backed by a new SettingServiceImpl over the same Context and
 * returns that instance from every getDigitalIdApi call.
 */
package edu.mit.authentication.application;

import android.content.Context;

import edu.mit.authentication.domain.digitalid.DigitalIdApi;
import edu.mit.authentication.infrastructure.DigitalIdApiImpl;
import edu.mit.authentication.infrastructure.SettingServiceImpl;

public class DigitalIdApiService {

    private DigitalIdApi digitalIdApi;

    public DigitalIdApiService(Context context) {
        this.digitalIdApi = new DigitalIdApiImpl(new SettingServiceImpl(context), context);
    }

    public DigitalIdApi getDigitalIdApi() {
        return this.digitalIdApi;
    }

}
