/*
 * Drives the visitor admin screens end to end under Robolectric against an in-process stub server.
 * Each test seeds events or tickets through the app's own VisitorApi, opens screens by following
 * the intents each one starts, acts on their views, and checks the result both on screen and in
 * the stub's recorded state. setUp must run first because it points the shared ApiService at the
 * stub and stores the host's token. The screen helpers build on each other: admin loads a tab,
 * eventScreen and inviteScreen click its first row, and nextStarted with open follows each hop
 * while asserting the target class.
 */
package edu.mit.atlas.presentation.ui.timtickets;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static edu.mit.atlas.presentation.ui.CvScreens.qrFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.stub.server.AccountRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.atlas.stub.server.VisitorRoutes;
import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.ApiService;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.api.VisitorApi;
import edu.mit.visitorAccess.core.presentation.admin.NewInviteActivity;
import edu.mit.visitorAccess.core.presentation.admin.UpdateInviteActivity;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventMapper;
import edu.mit.visitorAccess.core.presentation.event.EventActivity;
import edu.mit.visitorAccess.core.presentation.event.NewEventActivity;
import edu.mit.visitorAccess.core.presentation.event.QRCodeScanActivity;
import edu.mit.visitorAccess.core.presentation.event.SearchUsersActivity;
import edu.mit.visitorAccess.core.presentation.event.ShareEventActivity;
import edu.mit.visitorAccess.core.presentation.event.UpdateEventActivity;

/** The Tim Tickets jobs reached from the admin screen: events, sharing, QR check-in, user search, an invite's screen. */
@RunWith(RobolectricTestRunner.class)
public class VisitorEventsTest {

    /**
     * Started fresh for each test; its apiUrl is also the prefix that shared event links are
     * checked against.
     */
    private StubServer server;
    /**
     * Stub-side view of the visitor data, used to read what the screens stored (events as JSON
     * nodes, check-ins, send counts) and to seed people and visitor names.
     */
    private VisitorRoutes routes;
    /**
     * Client of the stub created in setUp, used to seed data and to read it back.
     */
    private VisitorApi api;
    /**
     * Parses and formats the text the event date fields take: a three-letter month, a two-digit
     * day and a four-digit year; Locale.US keeps the month names English whatever the machine's
     * locale.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        routes = server.routes(VisitorRoutes.class);
        // The token issued below is for the same "host" user that this grant is for.
        routes.grant("host", true, true);
        Context ctx = RuntimeEnvironment.getApplication();
        String token = (String) server.auth.issue("host", true).get("access_token");
        // Stored in the app's settings so that screens reading the saved access code act as the
        // host.
        new SettingServiceImpl(ctx).saveAuthAccessCode(token);
        // another client of the service (the host on the web) seeds through the same API
        ApiService.getInstance(ctx).setBaseUrl(server.apiUrl);
        ApiService.setCognitoToken(token);
        // Fetched only after the base URL and token are in place.
        api = ApiService.getInstance(ctx).getVisitorApi();
    }

    /** The next screen that the given one started (waiting for it). */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each hop is returned
        // only once; the poll repeats until one appears.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early, showing both class names, if the previous screen started something other
        // than the expected one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the intent's extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView; EditText qualifies because it
        // extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The admin screen with its lists loaded, on the given tab (0 invites, 1 events). */
    private VisitorAdminActivity admin(int tab, int rows) throws InterruptedException {
        VisitorAdminActivity a = Robolectric.buildActivity(VisitorAdminActivity.class).setup().get();
        // Waits until a dialog has been shown and closed before the tabs are used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.filter_tabs)).getTabAt(tab).select();
        RecyclerView list = a.findViewById(R.id.lstInvitees);
        // With rows 0 nothing is awaited, since an empty list may have no adapter yet; otherwise
        // the count must match exactly and row 0 must be laid out so that callers can click it.
        waitFor(() -> rows == 0 || list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(0) != null);
        return a;
    }

    private Event seedEvent(String name) {
        Event e = new Event();
        e.setName(name);
        e.setLocation("Building 10");
        e.setDescription("Open house");
        e.setEventType("social");
        // Runs from one hour ago (3600_000 ms) to three hours ahead, so the event is under way
        // when the test runs.
        e.setStartDate(new Date(System.currentTimeMillis() - 3600_000L));
        e.setEndDate(new Date(System.currentTimeMillis() + 3 * 3600_000L));
        e.setCoAdmins(new ArrayList<>());
        // The server's copy is returned because it carries the id that tests look the event up by.
        Event saved = api.postNewEvent(e).getEvent();
        assertTrue(saved != null);
        return saved;
    }

    /** A Tim Ticket for a day, sent by the host; its id. */
    private String seedInvite(String email, int expiresInDays) {
        Invite i = new Invite();
        i.setContactNumber("6175550104");
        i.setEmailAddress(email);
        // Valid from (expiresInDays - 1) days ahead until expiresInDays days ahead. A value of 1
        // gives now to 24 hours from now. A value of -2 gives three days ago to two days ago, so
        // the ticket has already expired.
        i.setInviteValidFrom(new Date(System.currentTimeMillis() + (expiresInDays - 1) * 86400_000L));
        i.setInviteExpiryDate(new Date(System.currentTimeMillis() + expiresInDays * 86400_000L));
        // The contact number set above is the one the expired-ticket test expects to see
        // prefilled.
        return api.postNewInvite(i).getInvite().getId();
    }

    /** The event's screen, opened from its row in the admin screen's events tab. */
    private EventActivity eventScreen() throws InterruptedException {
        // Events tab with exactly one row, so callers must have seeded a single event first.
        VisitorAdminActivity a = admin(1, 1);
        ((RecyclerView) a.findViewById(R.id.lstInvitees)).findViewHolderForAdapterPosition(0).itemView.performClick();
        EventActivity ev = open(EventActivity.class, nextStarted(a));
        // Drains work posted during the launch so the event's fields are filled before callers
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        return ev;
    }

    /** The new-event screen, opened by the add button of the events tab. */
    private NewEventActivity newEventScreen() throws InterruptedException {
        // No rows are awaited, since no event needs to exist when a new one is being created.
        VisitorAdminActivity a = admin(1, 0);
        a.findViewById(R.id.btn_add_invitee).performClick();
        NewEventActivity n = open(NewEventActivity.class, nextStarted(a));
        // The event type field stays empty until the screen fills it, so its text marks the screen
        // as ready for input.
        waitFor(() -> text(n, R.id.sp_event_type).length() > 0);
        return n;
    }

    @Test
    public void theSplashLeadsToTheAdminScreenOnceAndIsThenSkipped() throws Exception {
        VisitorSplashActivity splash = Robolectric.buildActivity(VisitorSplashActivity.class).setup().get();
        // The first launch stays open, waiting for its button.
        assertFalse(splash.isFinishing());
        splash.findViewById(edu.mit.atlas.R.id.btnGoForIt).performClick();
        assertEquals(VisitorAdminActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // A second launch goes straight to the admin screen without a click and finishes itself,
        // so the first click's effect outlives that activity instance.
        VisitorSplashActivity again = Robolectric.buildActivity(VisitorSplashActivity.class).setup().get();
        assertEquals(VisitorAdminActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aNewEventIsSavedWithItsDetails() throws Exception {
        NewEventActivity n = newEventScreen();
        // The same day is used for start and end, so only the times differ: 10:00 AM to 11:30 AM.
        String tomorrow = day.format(new Date(System.currentTimeMillis() + 86400_000L));
        ((EditText) n.findViewById(R.id.txt_input_event_name)).setText("Robotics demo");
        ((EditText) n.findViewById(R.id.txt_input_event_location)).setText("Lobby 7");
        ((EditText) n.findViewById(R.id.txt_input_event_start_date)).setText(tomorrow);
        ((EditText) n.findViewById(R.id.txt_input_event_start_time)).setText("10:00 AM");
        ((EditText) n.findViewById(R.id.txt_input_event_end_date)).setText(tomorrow);
        ((EditText) n.findViewById(R.id.txt_input_event_end_time)).setText("11:30 AM");
        // One click on the food switch; the saved event must then report food at the event.
        n.findViewById(R.id.swt_food).performClick();
        // The screen's menu handler is called directly with a null item to trigger the save.
        n.onMenuItemClick(null);

        waitFor(n::isFinishing);
        List<Event> events = api.getAdminEvents().getEventList();
        assertEquals(1, events.size());
        Event e = events.get(0);
        assertEquals("Robotics demo", e.getName());
        assertEquals("Lobby 7", e.getLocation());
        // No type was ever chosen, so this is the value the screen filled in before input.
        assertEquals("meeting", e.getEventType());
        assertTrue(e.isFoodAtEvent());
        // 90 minutes in milliseconds: 11:30 minus 10:00 on the same day.
        assertEquals(90 * 60_000L, e.getEndDate().getTime() - e.getStartDate().getTime());
    }

    @Test
    public void anEventIsShownAndUpdated() throws Exception {
        String id = seedEvent("Open lab").getId();
        EventActivity ev = eventScreen();
        assertEquals("Open lab", text(ev, R.id.txt_input_event_name));
        // The stored type "social" is shown capitalised.
        assertEquals("Social", text(ev, R.id.sp_event_type));
        // The event screen is read-only; edits go through UpdateEventActivity.
        assertFalse(ev.findViewById(R.id.txt_input_event_name).isEnabled());

        // On this screen the menu handler opens the update screen rather than saving.
        ev.onMenuItemClick(null);
        UpdateEventActivity u = open(UpdateEventActivity.class, nextStarted(ev));
        ((EditText) u.findViewById(R.id.txt_input_event_location)).setText("Building 32");
        ((EditText) u.findViewById(R.id.sp_event_type)).setText("Conference");
        u.onMenuItemClick(null);

        // Saving starts a fresh event screen. The stub is checked first, then the looper is idled
        // so the new screen shows the updated values.
        EventActivity back = open(EventActivity.class, nextStarted(u));
        assertEquals("Building 32", routes.event(id).path("location").asText());
        assertEquals("conference", routes.event(id).path("type").asText());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Building 32", text(back, R.id.txt_input_event_location));
        assertEquals("Conference", text(back, R.id.sp_event_type));
    }

    @Test
    public void anEventIsDeletedFromItsScreen() throws Exception {
        String id = seedEvent("Cancelled talk").getId();
        EventActivity ev = eventScreen();
        ev.findViewById(R.id.btnDeleteEvent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(ev::isFinishing);
        // routes.event returns null once the event is gone from the stub.
        assertEquals(null, routes.event(id));
    }

    @Test
    public void anEventIsSharedByLinkQrCodeAndPoster() throws Exception {
        seedEvent("Poster session");
        EventActivity ev = eventScreen();
        ev.findViewById(R.id.btnShareEvent).performClick();
        ShareEventActivity s = open(ShareEventActivity.class, nextStarted(ev));
        ImageView qr = s.findViewById(R.id.ivQrShare);
        // The QR image is filled in asynchronously; its arrival as a bitmap shows that the share
        // data has loaded.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The link is built on the stub's API URL, so its prefix is known.
        assertTrue(text(s, R.id.tvLinkShare).startsWith(server.apiUrl + "/visitor-v1/events/"));
        s.findViewById(R.id.layout_copy_link).performClick();
        assertEquals(text(s, R.id.tvLinkShare), ((ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        s.findViewById(R.id.btnSaveQr).performClick();
        // Saving succeeds here because the QR image loaded; compare the refusal test below.
        assertEquals("Image Saved To Device", ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.btnPoster).performClick();
        // The poster is handed on through an ACTION_VIEW intent typed application/pdf.
        Intent view = nextStarted(s);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void anEventsEditsStayWhenItsScreenIsLeftAndResumed() throws Exception {
        // Built by hand with the extras the event screen passes on: the event as JSON through
        // EventMapper, and the event type list.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UpdateEventActivity.class)
                .putExtra(UpdateEventActivity.EVENT, new ObjectMapper().writeValueAsString(EventMapper.map(seedEvent("Open lab"))))
                .putParcelableArrayListExtra(EventActivity.EVENT_TYPES, new ArrayList<>(api.getEventTypes().getEventTypeList()));
        ActivityController<UpdateEventActivity> u = Robolectric.buildActivity(UpdateEventActivity.class, edit).setup();
        ((EditText) u.get().findViewById(R.id.txt_input_event_location)).setText("Building 32");
        // Pausing and resuming must not reload the fields over what the user typed.
        u.pause().resume();
        assertEquals("Building 32", text(u.get(), R.id.txt_input_event_location));
    }

    @Test
    public void savingAnEventsQrCodeThatCouldNotLoadIsRefused() throws Exception {
        Event gone = seedEvent("Cancelled talk");
        // Deleted before the share screen opens, so the stub no longer has the event when the
        // screen asks for its QR code.
        api.deleteEvent(gone.getId());
        ShareEventActivity s = Robolectric.buildActivity(ShareEventActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareEventActivity.class)
                .putExtra(ShareEventActivity.EVENT, new ObjectMapper().writeValueAsString(EventMapper.map(gone)))).setup().get();
        s.findViewById(R.id.btnSaveQr).performClick();
        // With no image loaded, saving shows this refusal instead of the saved toast.
        assertEquals("Unable to save image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVisitorIsCheckedInByTheQrCodeOfTheirTicket() throws Exception {
        String eventId = seedEvent("Seminar").getId();
        String inviteId = seedInvite("ada@example.org", 1);
        // Gives the invite's visitor a name for the success view to show.
        routes.completeVisitor(inviteId, "Ada", "Lovelace");

        EventActivity ev = eventScreen();
        ev.findViewById(R.id.btnScanEvent).performClick();
        QRCodeScanActivity q = open(QRCodeScanActivity.class, nextStarted(ev));
        ((CodeScannerView) q.findViewById(R.id.visitor_scanner_view)).setFrame(qrFrame(inviteId));

        // The scanned invite id alone is enough for the screen to check the visitor in.
        waitFor(() -> q.findViewById(R.id.qr_scan_success_view).getVisibility() == View.VISIBLE);
        assertEquals("Ada Lovelace", text(q, R.id.qr_scan_success_name));
        // The stub records exactly one check-in, of this invite, for this event.
        assertEquals(List.of(inviteId), routes.checkins.get(eventId));

        // after its two seconds the scanner is ready again; a code that is no Tim Ticket is refused
        waitFor(() -> q.findViewById(R.id.qr_scan_ready_view).getVisibility() == View.VISIBLE);
        ((CodeScannerView) q.findViewById(R.id.visitor_scanner_view)).setFrame(qrFrame("https://example.org/not-a-ticket"));
        waitFor(() -> q.findViewById(R.id.qr_scan_error_view).getVisibility() == View.VISIBLE);
        assertEquals("This QR code is not a Tim Ticket", text(q, R.id.qr_scan_error_reason));
        // The refused code adds no check-in.
        assertEquals(1, routes.checkins.get(eventId).size());
    }

    @Test
    public void aCoAdminIsFoundByNameAndShownWithTheirPicture() throws Exception {
        routes.addPerson("alyssa", "Alyssa", "Hacker", "912345678", "EECS");
        // A 7 by 5 picture; its width of 7 is checked below to tell it apart from any other
        // drawable the row might show.
        Bitmap pic = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Served as alyssa's profile picture by the account routes.
        server.routes(AccountRoutes.class).pictures.put("alyssa", png.toByteArray());

        NewEventActivity n = newEventScreen();
        n.findViewById(R.id.btn_co_admins).performClick();
        // The picker is started for a result, so it is read from the for-result queue; the same
        // intent is used later to deliver the result.
        Intent search = shadowOf(n).getNextStartedActivityForResult().intent;
        SearchUsersActivity s = open(SearchUsersActivity.class, search);
        // the search field listens once the screen's texts have come (its title is set then)
        waitFor(() -> "Search".equals(String.valueOf(s.getSupportActionBar().getTitle())));
        ((EditText) s.findViewById(R.id.search_field)).setText("hack");
        RecyclerView users = s.findViewById(R.id.lstUsers);
        waitFor(() -> users.findViewHolderForAdapterPosition(0) != null);
        View row = users.findViewHolderForAdapterPosition(0).itemView;
        // Matched exactly, including the two spaces between first and last name.
        assertEquals("Alyssa  Hacker", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        ImageView photo = row.findViewById(R.id.profilePicture);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 7);

        row.performClick();
        // Picking a row finishes the search with a result.
        assertTrue(s.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller, so the result
        // is delivered by hand.
        shadowOf(n).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        RecyclerView coAdmins = n.findViewById(R.id.lst_co_admins);
        // The picked user appears as the only co-admin.
        waitFor(() -> coAdmins.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSearchThatFindsNobodyClearsTheEarlierResults() throws Exception {
        routes.addPerson("alyssa", "Alyssa", "Hacker", "912345678", "EECS");
        // Built without an intent; the search screen needs none.
        SearchUsersActivity s = Robolectric.buildActivity(SearchUsersActivity.class).setup().get();
        waitFor(() -> "Search".equals(String.valueOf(s.getSupportActionBar().getTitle())));
        EditText field = s.findViewById(R.id.search_field);
        RecyclerView users = s.findViewById(R.id.lstUsers);
        field.setText("hack");
        // Waits for the first search to show its rows and hide its busy indicator, so the second
        // search starts from a finished state.
        waitFor(() -> users.findViewHolderForAdapterPosition(0) != null && s.findViewById(R.id.search_busy).getVisibility() == View.GONE);
        field.setText("zzz");
        // A query matching nobody must empty the list, not leave the old rows in place.
        waitFor(() -> users.getAdapter().getItemCount() == 0);
    }

    @Test
    public void textTypedWhileASearchRunsIsSearchedAfterIt() throws Exception {
        routes.addPerson("alyssa", "Alyssa", "Hacker", "912345678", "EECS");
        SearchUsersActivity s = Robolectric.buildActivity(SearchUsersActivity.class).setup().get();
        waitFor(() -> "Search".equals(String.valueOf(s.getSupportActionBar().getTitle())));
        EditText field = s.findViewById(R.id.search_field);
        RecyclerView users = s.findViewById(R.id.lstUsers);
        field.setText("hack");
        // the main queue is held, so the search of "hack" waits to show itself busy when "zzz" is typed
        synchronized (Looper.getMainLooper().getQueue()) {
            // Polls every 20 ms for up to 10 seconds for a blocked thread with a frame in a class
            // named ...FilterTask, which is the search stuck while reporting itself busy. If none
            // shows up, the loop just ends.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey().getState() == Thread.State.BLOCKED
                    && java.util.Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().endsWith("FilterTask"))); )
                Thread.sleep(20);
            // Typed while that search is stalled on the lock.
            field.setText("zzz");
        }
        // Once the lock is released, the list must end up empty, so "zzz" was searched after
        // "hack" and its result was not overwritten.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 0);
    }

    /** One Tim Ticket sent, and its screen opened from its row in the admin screen. */
    private UpdateInviteActivity inviteScreen(int expiresInDays) throws InterruptedException {
        // The only invite in the stub, so admin(0, 1) finds exactly its row.
        seedInvite("bob@example.org", expiresInDays);
        VisitorAdminActivity a = admin(0, 1);
        ((RecyclerView) a.findViewById(R.id.lstInvitees)).findViewHolderForAdapterPosition(0).itemView.performClick();
        UpdateInviteActivity u = open(UpdateInviteActivity.class, nextStarted(a));
        assertEquals("bob@example.org", text(u, R.id.txt_input_invite_update_email_address));
        return u;
    }

    @Test
    public void aTimTicketIsResentFromItsScreen() throws Exception {
        UpdateInviteActivity u = inviteScreen(1);
        // The single key of the send-count map is the seeded invite's id.
        String id = routes.invitesSent.keySet().iterator().next();
        // A ticket that is still valid offers a resend.
        assertEquals("Resend Invite", text(u, R.id.inviteAgain));
        u.findViewById(R.id.inviteAgain).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(u::isFinishing);
        // Two sends are recorded: the one from seeding and the resend.
        assertEquals(Integer.valueOf(2), routes.invitesSent.get(id));
    }

    @Test
    public void anExpiredTimTicketIsSentAnewToTheSameVisitor() throws Exception {
        // -2 makes the ticket one that expired two days ago.
        UpdateInviteActivity u = inviteScreen(-2);
        assertEquals("Send New Invite", text(u, R.id.inviteAgain));
        u.findViewById(R.id.inviteAgain).performClick();
        // An expired ticket is not resent; a new-invite screen opens instead, filled from the old
        // ticket.
        NewInviteActivity n = open(NewInviteActivity.class, nextStarted(u));
        assertEquals("bob@example.org", text(n, R.id.txt_input_invite_admin_email_address));
        assertEquals("6175550104", text(n, R.id.txt_input_invite_admin_contact_number));
    }

    /** The phone's contacts app, holding one person (contact 7). */
    public static class PhoneContacts extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Any query URI gets an answer. Paths under /data/phones give a name and a number, paths
         * under /data/emails give an address, and anything else gives a single _id column.
         */
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            // A null argument array also matches; otherwise only contact id 7 gets a row.
            boolean seven = args == null || "7".equals(args[0]);
            android.database.MatrixCursor c = new android.database.MatrixCursor(path.startsWith("/data/phones")
                    ? new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.DATA1}
                    : path.startsWith("/data/emails") ? new String[]{ContactsContract.CommonDataKinds.Email.DATA1} : new String[]{"_id"});
            if (seven) c.addRow(path.startsWith("/data/phones") ? new Object[]{"Dana Scully", "6175550199"}
                    : path.startsWith("/data/emails") ? new Object[]{"dana@example.org"} : new Object[]{"7"});
            return c;
        }
        /**
         * Type lookups, inserts, deletes and updates do nothing; the tests only read.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aVisitorIsPickedFromThePhonesContacts() throws Exception {
        // Registers the provider under the contacts authority so the screen's contact queries
        // reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Granted beforehand so the screen's contact reads are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        VisitorAdminActivity a = admin(0, 0);
        a.findViewById(R.id.btn_add_invitee).performClick();
        NewInviteActivity n = open(NewInviteActivity.class, nextStarted(a));
        n.findViewById(R.id.btn_invite_from_contacts).performClick();
        Intent pick = shadowOf(n).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as the contacts app would, with the URI of contact 7.
        shadowOf(n).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("6175550199", text(n, R.id.txt_input_invite_admin_contact_number));
        assertEquals("dana@example.org", text(n, R.id.txt_input_invite_admin_email_address));
    }

    @Test
    public void aTimTicketIsCancelledFromItsScreen() throws Exception {
        UpdateInviteActivity u = inviteScreen(1);
        String id = routes.invitesSent.keySet().iterator().next();
        u.findViewById(R.id.cancelInvite).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(u::isFinishing);
        // The cancelled ticket is gone from the stub.
        assertEquals(null, routes.invite(id));
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now; meta state 0 means no modifier keys.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A frame of the list, as the screen draws one while the finger moves and after. */
    private static void frame(RecyclerView list) {
        // Lets half a second of posted work and animation run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Drawing onto a bitmap of the list's own size runs the list's drawing code as a visible
        // screen would. The list must already have a non-zero size, or createBitmap throws.
        list.draw(new android.graphics.Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aTimTicketIsCancelledBySwipingItsRow() throws Exception {
        String id = seedInvite("carol@example.org", 1);
        // Swipes the only row; the wait below is needed because the deletion reaches the stub
        // asynchronously.
        swipeDeleteFirstRow(admin(0, 1).findViewById(R.id.lstInvitees));

        waitFor(() -> routes.invite(id) == null);
    }

    @Test
    public void aTimTicketFoundBySearchIsTheOneCancelledBySwiping() throws Exception {
        String ada = seedInvite("ada@example.org", 1), bob = seedInvite("bob@example.org", 1);
        routes.completeVisitor(ada, "Ada", "Lovelace");
        routes.completeVisitor(bob, "Bob", "Builder");
        VisitorAdminActivity a = admin(0, 2);
        RecyclerView list = a.findViewById(R.id.lstInvitees);
        // the search keeps only the second row's visitor, who becomes the first row
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.invitee_name);
        String second = name.getText().toString();
        ((EditText) a.findViewById(R.id.search_field)).setText(second);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        swipeDeleteFirstRow(list);

        // Maps the searched name back to its invite id.
        String found = second.startsWith("Ada") ? ada : bob;
        waitFor(() -> routes.invite(found) == null);
        // The other ticket remains, so the swipe hit the filtered row and not the first row of the
        // full list.
        assertTrue(routes.invite(found.equals(ada) ? bob : ada) != null);
    }

    /** Swipes the list's first row open and confirms its Delete. */
    private static void swipeDeleteFirstRow(RecyclerView list) {
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The press starts 10 px inside the row's right edge.
        touch(list, android.view.MotionEvent.ACTION_DOWN, row.getRight() - 10, y);
        // Ten moves of 30 px drag the finger left; the last lands at right - 310.
        for (int i = 1; i <= 10; i++) touch(list, android.view.MotionEvent.ACTION_MOVE, row.getRight() - 10 - 30 * i, y);
        frame(list);
        // Released where the last move ended, 300 px left of the start.
        touch(list, android.view.MotionEvent.ACTION_UP, row.getRight() - 310, y);
        frame(list);
        // the swiped row uncovers Delete (rightmost) and Share
        touch(list, android.view.MotionEvent.ACTION_DOWN, row.getRight() - 20, y);
        touch(list, android.view.MotionEvent.ACTION_UP, row.getRight() - 20, y);
        // A second of looper time lets the tap's handling open the confirmation dialog.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
