/*
 * Draws a home-screen widget from static fields and refreshes it in response to broadcasts.
 * setCovid19Status picks one of five setWidget* branches, and each branch writes the view mode,
 * the status, the badge texts and the countdown inputs through the static setters. updateAppWidget
 * hides every section, shows the sections for the current mode, and fills in the texts, working
 * out the attestation countdown and the medical test text from the current time. onReceive redraws
 * on "APP_UPDATE" and reloads through Covid19WidgetUpdate on "ALARM_UPDATE". onEnabled and
 * onUpdate start the five-minute alarm, and onDisabled and onDeleted stop it once no widget ids
 * remain. All of this state is static and shared across the process.
 */
package edu.mit.atlas.presentation.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19RequirementStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.presentation.SplashActivity;

import java.util.Date;
import java.util.HashMap;

/**
 * Implementation of App Widget functionality.
 */
public class Covid19WidgetProvider extends AppWidgetProvider {

    private static final String TAG = "ExampleAppWidgetProvider";
    public static final String ACTION_APP_UPDATE = "APP_UPDATE";
    /**
     * Must equal the action string that Covid19WidgetAlarm puts on its intent, or alarm broadcasts
     * will not trigger a reload.
     */
    public static final String ACTION_ALARM_UPDATE = "ALARM_UPDATE";


    /**
     * Reads only the static fields and writes them into the given views; the caller then pushes
     * the views to the manager. Because the whole body sits inside one try, an exception is logged
     * and leaves the views only partly filled.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, RemoteViews views) {
        try {
            // Hides every section first, so that only the sections the switch below turns on end
            // up visible, whatever the layout's own defaults are.
            views.setViewVisibility(R.id.covid19_widget_main_layout, View.GONE);
            views.setViewVisibility(R.id.covid19_widget_onboarding_layout, View.GONE);
            views.setViewVisibility(R.id.covid19_widget_login_layout, View.GONE);
            views.setViewVisibility(R.id.covid19_widget_more_info_layout, View.GONE);
            views.setViewVisibility(R.id.covid19_widget_main_layout_attestation , View.GONE);
            views.setViewVisibility(R.id.divider , View.GONE);
            views.setViewVisibility(R.id.ovid19_widget_main_layout_medical, View.GONE);

            // LOGIN and INFO also give their button a click intent that opens SplashActivity,
            // while ONBOARDING_REQUIREMENTS only shows its layout.
            switch(widgetMainView){
                case LOGIN:
                    views.setViewVisibility(R.id.covid19_widget_login_layout, View.VISIBLE);
                    Intent loginIntent = new Intent(context, SplashActivity.class);
                    // Uses request code 0 with no action or extras, the same as the login intent
                    // in onUpdate, so the system returns the same PendingIntent for both.
                    PendingIntent loginPendingIntent = PendingIntent.getActivity(context, 0, loginIntent, 0);
                    views.setOnClickPendingIntent(R.id.covid19_widget_login_button, loginPendingIntent);
                    break;
                case INFO:
                    views.setViewVisibility(R.id.covid19_widget_more_info_layout, View.VISIBLE);
                    Intent infoIntent = new Intent(context, SplashActivity.class);
                    PendingIntent infoPendingIntent = PendingIntent.getActivity(context, 0, infoIntent, 0);
                    views.setOnClickPendingIntent(R.id.covid19_widget_info_button, infoPendingIntent);
                    break;
                case ONBOARDING_REQUIREMENTS:
                    views.setViewVisibility(R.id.covid19_widget_onboarding_layout, View.VISIBLE);
                    break;
                // The three daily modes share the main layout. BOTH shows the attestation section,
                // the medical section and the divider, and each of the other two shows only its
                // own section.
                case DAILY_REQUIREMENTS_BOTH:
                case DAILY_REQUIREMENTS_MEDICAL:
                case DAILY_REQUIREMENTS_ATTESTATION:
                    views.setViewVisibility(R.id.covid19_widget_main_layout, View.VISIBLE);
                    if(widgetMainView == WidgetMainView.DAILY_REQUIREMENTS_BOTH){
                        views.setViewVisibility(R.id.divider, View.VISIBLE);
                        views.setViewVisibility(R.id.covid19_widget_main_layout_attestation , View.VISIBLE);
                        views.setViewVisibility(R.id.ovid19_widget_main_layout_medical , View.VISIBLE);
                    }else if(widgetMainView == WidgetMainView.DAILY_REQUIREMENTS_ATTESTATION){
                        views.setViewVisibility(R.id.covid19_widget_main_layout_attestation , View.VISIBLE);
                    }else if(widgetMainView == WidgetMainView.DAILY_REQUIREMENTS_MEDICAL){
                        views.setViewVisibility(R.id.ovid19_widget_main_layout_medical , View.VISIBLE);
                    }

                    break;
            }

            // The badge is filled only when text has been set. Its background is green only for
            // ACCESS_GRANTED, and every other status, REQUIREMENTS_INCOMPLETE included, gets red.
            if(badgeText != null){
                views.setTextViewText(R.id.covid19_widget_badge, badgeText);

                if(Covid19WidgetProvider.currentStatus == Covid19CurrentStatus.ACCESS_GRANTED){
                    views.setInt(R.id.covid19_widget_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_green);
                }else if(Covid19WidgetProvider.currentStatus == Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE){
                    views.setInt(R.id.covid19_widget_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_red);
                }else{
                    views.setInt(R.id.covid19_widget_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_red);
                }
            }

            // Worked out again on every redraw from the current time, so the countdown gets
            // shorter between data reloads.
            CharSequence attestationCountdown = getAttestationCountdownText(context);
            if(attestationCountdown != null){
                views.setTextViewText(R.id.covid19_widget_attestation_countdown, attestationCountdown);
            }

            CharSequence medicalTestDate = getMedicalTestDateText(context);
            if(medicalTestDate != null){
                views.setTextViewText(R.id.covid19_widget_medical_test_date, medicalTestDate);
            }

            // The onboarding badge gets the red background on both branches, whatever the status.
            if(onboardingBadgeText != null){
                views.setTextViewText(R.id.covid19_widget_onboarding_badge, onboardingBadgeText);
                if(Covid19WidgetProvider.currentStatus == Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE){
                    views.setInt(R.id.covid19_widget_onboarding_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_red);
                }else{
                    views.setInt(R.id.covid19_widget_onboarding_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_red);
                }
            }

            if(acknowledgementInfo != null){
                views.setTextViewText(R.id.covid19_widget_acknowledgement_info, acknowledgementInfo);
            }

            if(trainingInfo != null){
                views.setTextViewText(R.id.covid19_widget_training_info, trainingInfo);
            }

            // The more-info badge gets the gray background on all three branches.
            if(moreInfoBadgeText != null){
                views.setTextViewText(R.id.covid19_widget_more_info_badge, moreInfoBadgeText);
                if(Covid19WidgetProvider.currentStatus == Covid19CurrentStatus.NO_ACCESS){
                    views.setInt(R.id.covid19_widget_more_info_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_gray);
                }else if(Covid19WidgetProvider.currentStatus == Covid19CurrentStatus.MEDICAL_HOLD){
                    views.setInt(R.id.covid19_widget_more_info_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_gray);
                }else{
                    views.setInt(R.id.covid19_widget_more_info_badge, "setBackgroundResource", R.drawable.bg_widget_rounded_gray);
                }
            }

            if(moreInfoText != null){
                views.setTextViewText(R.id.covid19_widget_more_info_text, moreInfoText);
            }

        } catch (Exception ex) {
            // Errors are logged and not rethrown, so the caller still pushes whatever views were
            // set before the failure.
            Log.e(TAG, "widget error:", ex);
        }
    }


    /**
     * 아래의 member는 widget에서 사용하기 위한 데이터 입니다.
     */

    public enum WidgetMainView {
        /**
         * The display modes. The setWidget* methods choose one, and the switch in updateAppWidget
         * maps each to the sections it makes visible.
         */
        LOGIN, INFO, DAILY_REQUIREMENTS_MEDICAL, DAILY_REQUIREMENTS_ATTESTATION, DAILY_REQUIREMENTS_BOTH, ONBOARDING_REQUIREMENTS
    }
    /**
     * Starts as LOGIN, so the widget shows the login section until setWidgetMainView is called.
     */
    private static WidgetMainView widgetMainView = WidgetMainView.LOGIN;

    // DAILY_REQUIREMENTS, ONBOARDING_REQUIREMENTS 가 공유
    private static String badgeText = null;
    private static String onboardingBadgeText = null;
    /**
     * Chooses the badge backgrounds in updateAppWidget; it starts as REQUIREMENTS_INCOMPLETE.
     */
    private static Covid19CurrentStatus currentStatus = Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE;

    // ONBOARDING_REQUIREMENTS
    private static String acknowledgementInfo = null;
    private static String trainingInfo = null;

    // DAILY_REQUIREMENTS
    private static long medicalTestDateMillis = 0;
    /**
     * When medicalTestDateMillis is 0 there is no expiry check, and this text is shown as it is.
     */
    private static String medicalTestDateText = null;
    /**
     * Set only by setAttestationNextCompletionMillis; while it is null the countdown shows its
     * default text.
     */
    private static Date lastCountDownRefreshDateTime = null;
    /**
     * Holds 0 when there is no next date (default text) and -1 when the attestation is not
     * completed (expired text); any other value is the target time in epoch milliseconds.
     */
    private static long attestationNextCompletionMillis = 0;

    // INFO
    private static String moreInfoBadgeText = null;
    private static String moreInfoText = null;

    public static void setCurrentStatus(Covid19CurrentStatus currentStatus){ Covid19WidgetProvider.currentStatus = currentStatus; }
    public static void setBadgeText(String badgeText){ Covid19WidgetProvider.badgeText = badgeText; }
    public static void setMedicalTestDateMillis(long medicalTestDateMillis){ Covid19WidgetProvider.medicalTestDateMillis = medicalTestDateMillis; }
    public static void setMedicalTestDateText(String medicalTestDateText){ Covid19WidgetProvider.medicalTestDateText = medicalTestDateText; }
    /**
     * Also records when the value was set, which tells getAttestationCountdownText that a value
     * exists.
     */
    public static void setAttestationNextCompletionMillis(long attestationNextCompletionMillis){
        Covid19WidgetProvider.attestationNextCompletionMillis = attestationNextCompletionMillis;
        Covid19WidgetProvider.lastCountDownRefreshDateTime = new Date(); }
    public static void setWidgetMainView(WidgetMainView widgetMainView){ Covid19WidgetProvider.widgetMainView = widgetMainView; }
    public static void setOnboardingBadgeText(String onboardingBadgeText){ Covid19WidgetProvider.onboardingBadgeText = onboardingBadgeText; }
    public static void setAcknowledgementInfo(String acknowledgementInfo){ Covid19WidgetProvider.acknowledgementInfo = acknowledgementInfo; }
    public static void setTrainingInfo(String trainingInfo){ Covid19WidgetProvider.trainingInfo = trainingInfo; }
    public static void setMoreInfoBadgeText(String moreInfoBadgeText) { Covid19WidgetProvider.moreInfoBadgeText = moreInfoBadgeText; }
    public static void setMoreInfoText(String moreInfoText) { Covid19WidgetProvider.moreInfoText = moreInfoText; }

    /**
     * status를 얻어서 widget status를 설정합니다. 앱에서 status 가 update 되는 때, 새롭게 설정해 주어야 합니다.
     * @param status
     */
    public static void setCovid19Status(Covid19Status status, Context context, HashMap<String, String> resources,
                                        Covid19Requirement attestationRequirement, Covid19Requirement medicalRequirement){

        // NO ACCESS 인 경우, 가장 먼저 처리
        if(status.getStatus() == Covid19CurrentStatus.WAIVER_DECLINED || status.getStatus() == Covid19CurrentStatus.NO_ACCESS){
            // WAIVER_DECLINED and NO_ACCESS are handled first and return early, so these statuses
            // always reach the INFO view, even when the not-safe or override checks below would
            // also match.
            setWidgetNoAccess(status, context, resources, attestationRequirement, medicalRequirement);
            return ;
        }

        // A not-safe status goes to the on-hold INFO view before override or onboarding is
        // considered.
        if(status.getStatus().isNotSafe()){
            setWidgetOnHold(status, context, resources, attestationRequirement, medicalRequirement);
        }else{
            // An override status goes to the attestation-only view and skips the acknowledgement
            // and training check.
            if(status.getIsOverride()){
                // vendor
                setWidgetVendor(status, context,  resources, attestationRequirement, medicalRequirement);
            }else{
                // The daily view is reached only when both ACKNOWLEDGE and TRAINING are completed;
                // otherwise the onboarding view is used.
                if(status.isFnCompleted(Covid19Status.FunctionType.ACKNOWLEDGE) &&
                        status.isFnCompleted(Covid19Status.FunctionType.TRAINING)){
                    setWidgetDaily(status, context,  resources, attestationRequirement, medicalRequirement);
                }else{
                    setWidgetOnboarding(status, context,  resources, attestationRequirement, medicalRequirement);
                }
            }
        }
    }

    /**
     * Created on the first onEnabled or onUpdate with the application context, so it does not hold
     * the short-lived receiver context.
     */
    private static Covid19WidgetAlarm covid19WidgetAlarm;
    /**
     * Created on first use with the application context, and kept for every later reload.
     */
    private static Covid19WidgetUpdate widgetUpdate;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts (update, enabled, deleted,
        // disabled) and calls the matching callbacks; the checks below then add the two custom
        // actions.
        super.onReceive(context, intent);

        Log.v(TAG, intent.getAction());

        // An alarm broadcast only starts a reload. Redrawing happens on an APP_UPDATE broadcast,
        // which takes the current static state.
        if(intent.getAction().equals(ACTION_ALARM_UPDATE)){
            loadDataFromApi(context);
        }else if(intent.getAction().equals(ACTION_APP_UPDATE)){

            // Starts from fresh views, so any part that updateAppWidget does not set comes from
            // the layout.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.activity_covid19_widget );
            ComponentName thisWidget = new ComponentName(context, Covid19WidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidget(context, appWidgetManager, views);
            // Updating by ComponentName applies the same views to every instance of this widget.
            appWidgetManager.updateAppWidget(thisWidget, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Called when the first instance is added; it loads data and starts the alarm. Since
        // startAlarm replaces any earlier schedule, the later start in onUpdate only restarts the
        // five-minute timer.
        loadDataFromApi(context);
        if(covid19WidgetAlarm == null) covid19WidgetAlarm = new Covid19WidgetAlarm(context.getApplicationContext());
        covid19WidgetAlarm.startAlarm();
    }

    @Override
    public void onDisabled(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName myComponentWidget = new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = mgr.getAppWidgetIds(myComponentWidget);

        // The alarm is stopped only when no instance remains; the null check covers a process in
        // which the alarm object was never created.
        if(appWidgetIds.length == 0){
            if(Covid19WidgetProvider.covid19WidgetAlarm != null)
                Covid19WidgetProvider.covid19WidgetAlarm.stopAlarm();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName myComponentWidget = new ComponentName(context.getPackageName(), getClass().getName());

        // Stops the alarm when no widget ids remain for this provider.
        if(mgr.getAppWidgetIds(myComponentWidget).length == 0){
            // The null check covers a process in which neither onEnabled nor onUpdate has created
            // the alarm object.
            if(Covid19WidgetProvider.covid19WidgetAlarm != null)
                Covid19WidgetProvider.covid19WidgetAlarm.stopAlarm();
        }


    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id gets fresh views with only the login button wired up; the real content is
        // written later by updateAppWidget on an APP_UPDATE broadcast.
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.activity_covid19_widget);
            Intent loginIntent = new Intent(context, SplashActivity.class);
            PendingIntent loginPendingIntent = PendingIntent.getActivity(context, 0, loginIntent, 0);
            rv.setOnClickPendingIntent(R.id.covid19_widget_login_button, loginPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

        // Reloads on every system update and restarts the alarm, which moves its first trigger to
        // five minutes from now.
        loadDataFromApi(context);

        if(covid19WidgetAlarm == null) covid19WidgetAlarm = new Covid19WidgetAlarm(context.getApplicationContext());
        covid19WidgetAlarm.startAlarm();
    }

    private void loadDataFromApi(Context context){
        // Created on first use with the application context and reused for later reloads.
        if(widgetUpdate == null) widgetUpdate = new Covid19WidgetUpdate(context.getApplicationContext());
        widgetUpdate.loadStatusAPI(true);
    }

    // 현재 시간과 입력된 시간을 비교하여 comparison 텍스트 반환
    private static CharSequence getMedicalTestDateText(Context context){
        // When the millis value is 0, the stored text is returned as it is. Otherwise, once the
        // current time passes the stored date (for example, a date one day back), the expired
        // string replaces the formatted date text.
        if(medicalTestDateMillis == 0){
            return medicalTestDateText;
        }else{
            if(System.currentTimeMillis() > medicalTestDateMillis){
                return context.getString(R.string.covid19_widget_medical_test_expired);
            }else{
                return medicalTestDateText;
            }
        }
    }

    /**
     * @param ctx
     * @return countdown string을 반환 한다.
     */
    private static String getAttestationCountdownText(Context ctx){
        // Returns the default text when nothing has been set or the target is 0, the expired text
        // when the target is -1 or already past, and otherwise the remaining time as hours and
        // minutes.
        if(lastCountDownRefreshDateTime == null){
            return ctx.getString(R.string.covid19_widget_attestation_countdown_default);
        }else{
            if(attestationNextCompletionMillis == 0){
                return ctx.getString(R.string.covid19_widget_attestation_countdown_default);
            }else if(attestationNextCompletionMillis == -1){
                return ctx.getString(R.string.covid19_widget_attestation_countdown_expired);
            }else{

                long now = System.currentTimeMillis();

                long targetMillis = Covid19WidgetProvider.attestationNextCompletionMillis;
                long calMillis = targetMillis - now;

                long remainingHour = 0;
                int remainingMinute = 0;

                // A target already in the past shows the expired text, the same as the -1 marker.
                if(calMillis < 0){
                    return ctx.getString(R.string.covid19_widget_attestation_countdown_expired);
                }else{

                    // The long division already truncates, so floor and round leave the values
                    // unchanged. Example: calMillis = 7,500,000 gives 2 hours and 125 total
                    // minutes, and 125 - 120 = 5 minutes.
                    remainingHour = (long)Math.floor(calMillis / (1000 * 60 * 60));
                    remainingMinute = (int) Math.floor(calMillis / (1000 * 60));
                    remainingMinute = remainingMinute - (int) (remainingHour * 60);
                    remainingMinute = Math.round(remainingMinute);

                    // round down to a multiple of 5 minutes
                    int unit = 5;
                    // Integer division truncates, so 59 becomes 55 and 4 becomes 0; anything under
                    // five minutes left therefore shows "00h00m".
                    remainingMinute = (remainingMinute / unit) * unit;

                    // %02d pads to at least two digits: 2 hours and 5 minutes give "02h05m", and
                    // 100 hours would print as "100h".
                    return String.format("%02d", remainingHour) + "h" + String.format("%02d", remainingMinute) + "m";
                }
            }
        }
    }


    /**
     * Returns the map's value when the key is present, even if that value is null; a null map or a
     * missing key gives defaultText.
     */
    private static String getResText(String key, String defaultText, HashMap<String, String> resources){
        if(resources != null && resources.containsKey(key)){
            return resources.get(key);
        }
        return defaultText;
    }

    /**
     * Sets only the INFO fields. Fields for the other modes keep their earlier values;
     * updateAppWidget still writes them, but their sections stay hidden.
     */
    private static void setWidgetNoAccess(Covid19Status status, Context context, HashMap<String, String> resources,
                                          Covid19Requirement attestationRequirement, Covid19Requirement medicalRequirement){
        setWidgetMainView(WidgetMainView.INFO);
        setCurrentStatus(Covid19CurrentStatus.NO_ACCESS);
        setMoreInfoBadgeText(context.getString(R.string.covid19_pass_status_noaccess));
        setMoreInfoText(context.getString(R.string.covid19_widget_contact_pi));
    }

    /**
     * Records MEDICAL_HOLD whatever the actual not-safe status was, which gives the more-info
     * badge its status for colouring.
     */
    private static void setWidgetOnHold(Covid19Status status, Context context, HashMap<String, String> resources,
                                        Covid19Requirement attestationRequirement, Covid19Requirement medicalRequirement){
        setWidgetMainView(WidgetMainView.INFO);
        setCurrentStatus(Covid19CurrentStatus.MEDICAL_HOLD);
        setMoreInfoBadgeText(context.getString(R.string.covid19_pass_status_on_hold));
        setMoreInfoText(context.getString(R.string.covid19_widget_pass_on_hold));
    }

    private static void setWidgetVendor(Covid19Status status, Context context, HashMap<String, String> resources,
                                        Covid19Requirement attestationRequirement, Covid19Requirement medicalRequirement){

        // Starts as granted, then drops to incomplete below when the status is
        // REQUIREMENTS_INCOMPLETE or the attestation is not done.
        setWidgetMainView(WidgetMainView.DAILY_REQUIREMENTS_ATTESTATION);
        setCurrentStatus(Covid19CurrentStatus.ACCESS_GRANTED);
        setBadgeText(context.getString(R.string.covid19_pass_status_complete));

        if(status.getStatus() == Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE ||
                !status.isFnCompleted(Covid19Status.FunctionType.ATTESTATION)){
            setCurrentStatus(Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE);
            setBadgeText(context.getString(R.string.covid19_pass_status_incomplete));
        }

        // Uses the same countdown encoding as the daily view: 0 when there is no next date, the
        // date's epoch milliseconds when there is one, and -1 when the attestation is not
        // completed.
        if(status.isFnCompleted(Covid19Status.FunctionType.ATTESTATION)){
            if(attestationRequirement.getNextCompletion() == null){
                setAttestationNextCompletionMillis(0);
            }else{
                setAttestationNextCompletionMillis(attestationRequirement.getNextCompletion().getTime());
            }
        }else{
            setAttestationNextCompletionMillis(-1);
        }
    }

    private static void setWidgetOnboarding(Covid19Status status, Context context, HashMap<String, String> resources,
                                            Covid19Requirement attestationRequirement, Covid19Requirement medicalRequirement){
        // Writes the defaults first and then overwrites them for each completed step.
        // setCovid19Status calls this only when the two steps are not both completed, so at most
        // one of them is marked complete here.
        setWidgetMainView(WidgetMainView.ONBOARDING_REQUIREMENTS);
        setCurrentStatus(Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE);
        setOnboardingBadgeText(context.getString(R.string.covid19_pass_status_incomplete));
        setAcknowledgementInfo(context.getString(R.string.covid19_widget_acknowledgement_info_default));
        setTrainingInfo(context.getString(R.string.covid19_widget_training_info_default));

        if(status.isFnCompleted(Covid19Status.FunctionType.ACKNOWLEDGE)){
            setAcknowledgementInfo(context.getString(R.string.covid19_widget_acknowledgement_info_complete));
        }

        if(status.isFnCompleted(Covid19Status.FunctionType.TRAINING)){
            setTrainingInfo(context.getString(R.string.covid19_widget_training_info_complete));
        }
    }

    /**
     * attestationRequirement and medicalRequirement are dereferenced without null checks on the
     * paths that use them.
     */
    private static void setWidgetDaily(final Covid19Status status, Context context, HashMap<String, String> resources,
                                       Covid19Requirement attestationRequirement, Covid19Requirement medicalRequirement){

        // When a flu shot is required and not done, the medical-only view shows the flu-shot text,
        // and the attestation fields keep their earlier values.
        if(medicalRequirement.isFluShotRequired() && !medicalRequirement.isFluShotCompleted()){
            setWidgetMainView(WidgetMainView.DAILY_REQUIREMENTS_MEDICAL);
            setCurrentStatus(Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE);
            setBadgeText(context.getString(R.string.covid19_pass_status_incomplete));
            setMedicalTestDateMillis(0);
            setMedicalTestDateText(context.getString(R.string.covid19_widget_medical_test_flu_shot));
        }else{
            // This local variable shadows the static field. The view starts as BOTH and can be
            // narrowed to MEDICAL below when a test is pending.
            WidgetMainView widgetMainView = WidgetMainView.DAILY_REQUIREMENTS_BOTH;
            setWidgetMainView(widgetMainView);

            // ACCESS_GRANTED and NO_ACCESS keep their own badge; every other status is shown as
            // incomplete.
            if(status.getStatus() == Covid19CurrentStatus.ACCESS_GRANTED){
                setCurrentStatus(Covid19CurrentStatus.ACCESS_GRANTED);
                setBadgeText(context.getString(R.string.covid19_pass_status_complete));
            }else if(status.getStatus() == Covid19CurrentStatus.NO_ACCESS){
                setCurrentStatus(Covid19CurrentStatus.NO_ACCESS);
                setBadgeText(context.getString(R.string.covid19_pass_status_noaccess));
            }else{
                setCurrentStatus(Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE);
                setBadgeText(context.getString(R.string.covid19_pass_status_incomplete));
            }

            // ATTESTATION status에 따라 설정합니다.
            if(status.isFnCompleted(Covid19Status.FunctionType.ATTESTATION)){

                // A completed attestation stores its next due time, or 0 when there is none; -1
                // marks an attestation that is not completed.
                if(attestationRequirement.getNextCompletion() == null){
                    setAttestationNextCompletionMillis(0);
                }else{
                    setAttestationNextCompletionMillis(attestationRequirement.getNextCompletion().getTime());
                }

            }else{
                setAttestationNextCompletionMillis(-1);
            }

            // MEDICAL status 에 따라 설정합니다
            if(status.isFnCompleted(Covid19Status.FunctionType.MEDICAL)){

                // MEDICAL_OVERDUE stores the expired text with millis 0, so no time comparison
                // takes place at draw time.
                if(status.getStatus() == Covid19CurrentStatus.MEDICAL_OVERDUE){
                    setMedicalTestDateMillis(0);
                    setMedicalTestDateText(context.getString(R.string.covid19_widget_medical_test_expired));
                }else{
                    // Storing the millis lets getMedicalTestDateText switch from the formatted
                    // date to the expired text once that moment passes.
                    if(medicalRequirement.getNextCompletion() != null){
                        setMedicalTestDateMillis(medicalRequirement.getNextCompletion().getTime());
                        setMedicalTestDateText(DateHelper.SHORT_DATE_ONLY_REVERSE.format(medicalRequirement.getNextCompletion()));
                    }else{
                        setMedicalTestDateMillis(0);
                        setMedicalTestDateText(context.getString(R.string.covid19_widget_medical_test_expired));
                    }
                }
            }else{
                // When the medical function is not available, the default text is shown with no
                // date.
                if(!status.isFnAvailable(Covid19Status.FunctionType.MEDICAL)){
                    setMedicalTestDateMillis(0);
                    setMedicalTestDateText(context.getString(R.string.covid19_widget_medical_test_date_default));
                }else{
                    // medical available 인경우에
                    // test가 진행 중이면 view의 status를 medical로 변경합니다.
                    if(medicalRequirement.getStatus() == Covid19RequirementStatus.PENDING){
                        // This assigns the local variable; the static field changes only through
                        // setWidgetMainView on the next line. currentStatus keeps the value set
                        // above.
                        widgetMainView = WidgetMainView.DAILY_REQUIREMENTS_MEDICAL;
                        setWidgetMainView(widgetMainView);
                        setBadgeText(context.getString(R.string.covid19_pass_status_incomplete));
                        setMedicalTestDateMillis(0);
                        setMedicalTestDateText(context.getString(R.string.covid19_widget_medical_test_awaiting_result));
                    }else if(medicalRequirement.getStatus() == Covid19RequirementStatus.OVERDUE_GRACE){
                        if(medicalRequirement.getNextCompletion() != null){
                            setMedicalTestDateMillis(medicalRequirement.getNextCompletion().getTime());
                            setMedicalTestDateText(DateHelper.SHORT_DATE_ONLY_REVERSE.format(medicalRequirement.getNextCompletion()));
                        }else{
                            setMedicalTestDateMillis(0);
                            setMedicalTestDateText(context.getString(R.string.covid19_widget_medical_test_expired));
                        }
                    }else{
                        if(medicalRequirement.getNextCompletion() != null){
                            setMedicalTestDateMillis(medicalRequirement.getNextCompletion().getTime());
                            setMedicalTestDateText(DateHelper.SHORT_DATE_ONLY_REVERSE.format(medicalRequirement.getNextCompletion()));
                        }else{
                            setMedicalTestDateMillis(0);
                            setMedicalTestDateText(context.getString(R.string.covid19_widget_medical_test_expired));
                        }
                    }
                }
            }
        }
    }
}
