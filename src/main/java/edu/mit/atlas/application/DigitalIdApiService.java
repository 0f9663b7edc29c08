/*
 * Builds one digital ID API client at construction from a settings store created from the context
 * and returns it from its getter.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.digitalid.DigitalIdApi;
import edu.mit.atlas.infrastructure.DigitalIdApiImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;

public class DigitalIdApiService {

	private DigitalIdApi digitalIdApi;
	
	public DigitalIdApiService(Context context){
		this.digitalIdApi = new DigitalIdApiImpl(new SettingServiceImpl(context),context);
	}
	
	public DigitalIdApi getDigitalIdApi(){
		return this.digitalIdApi;
	}
}
