/*
 * Builds one commencement API client at construction from a settings store created from the
 * context and returns it from its getter.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.commencement.CommencementApi;
import edu.mit.atlas.infrastructure.CommencementApiImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;

public class CommencementApiService {

	private CommencementApi commencementApi;
	
	public CommencementApiService(Context context){
		this.commencementApi = new CommencementApiImpl(new SettingServiceImpl(context),context);
	}
	
	public CommencementApi getCommencementApi(){
		return this.commencementApi;
	}
}
