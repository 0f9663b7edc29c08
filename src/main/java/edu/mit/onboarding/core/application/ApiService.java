/*
 * Creates one settings service from the context and gives that same settings object and context to
 * three API implementations: onboarding, kiosk and visiting students. Each getter returns the
 * instance built in the constructor, so repeated calls share one object per API. Nothing is
 * created lazily.
 */
package edu.mit.onboarding.core.application;

import android.content.Context;

import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.infrastructure.SettingServiceImpl;
import edu.mit.onboarding.core.domain.KioskApi;
import edu.mit.onboarding.core.domain.OnboardingApi;
import edu.mit.onboarding.core.domain.VisitingStudentsApi;
import edu.mit.onboarding.core.infrastructure.KioskApiImpl;
import edu.mit.onboarding.core.infrastructure.OnboardingApiImpl;
import edu.mit.onboarding.core.infrastructure.VisitingStudentsApiImpl;

public class ApiService {

    private Context ctx;
    private Settings settings;
    private OnboardingApi onboardingApi;
    private KioskApi kioskApi;
    private VisitingStudentsApi visitingStudentsApi;

    public ApiService(Context ctx){
        this.ctx = ctx;
        // Built before the APIs because each of their constructors takes it.
        settings = new SettingServiceImpl(this.ctx);

        onboardingApi = new OnboardingApiImpl(settings, this.ctx);
        kioskApi = new KioskApiImpl(settings, this.ctx);
        visitingStudentsApi = new VisitingStudentsApiImpl(settings, this.ctx);
    }

    public OnboardingApi getOnboardingApi(){
        return this.onboardingApi;
    }

    public KioskApi getKioskApi(){
        return this.kioskApi;
    }

    public VisitingStudentsApi getVisitingStudentsApi(){
        return this.visitingStudentsApi;
    }
}
