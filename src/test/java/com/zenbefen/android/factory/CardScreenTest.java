/*
 * Drives MainActivity under Robolectric against a local HttpServer, which serve makes the home
 * module's card api. Each test launches the activity and waits with await, which alternates real
 * sleeps with main-looper idling so background loads can land. It then reads the screen through
 * texts, find and showing, or checks toasts and started intents. answer and status decide what
 * /card returns next, and requests counts the hits.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.*;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modcardstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SizeUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.*;

/** The card screen as the app starts it: MainActivity against a card server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CardScreenTest {
    /**
     * The expected texts(list) for the stub cards: each shown TextView's text followed by a bar,
     * in view order.
     */
    static final String ROWS = "Today|Morning market opens|Photo walk|Sponsored: card shop|More of today|"
            + "Library hours change|New bike lanes|More cards|";
    /**
     * One card holding an empty item and thirty 'Row' items, enough rows to scroll; the server
     * turns the single quotes into double ones.
     */
    static final String LONG = "[{'cardItems':[{}" + ",{'title':'Row'}".repeat(30) + "]}]";
    HttpServer server;
    /**
     * cards keeps the stub array so a test can put it back; both fields are volatile because the
     * server's thread reads them.
     */
    volatile String answer, cards;
    volatile int status = 200;
    final AtomicInteger requests = new AtomicInteger();
    Map<String, Object> module;
    ActivityController<MainActivity> controller;
    ListView list;

    @Before
    @SuppressWarnings("unchecked")
    public void serve() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Port 0 lets the system choose a free port, which is read back below to build the api
        // url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/card", exchange -> {
            requests.incrementAndGet();
            byte[] body = answer.replace('\'', '"').getBytes("UTF-8");
            // A length of -1 tells HttpExchange there is no body, which is how an answer of ""
            // becomes an empty response.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        answer = cards = new JSONObject(Files.readString(Path.of("stubs/cards.json"))).getJSONArray("home").toString();
        module = (Map<String, Object>) ((Map<?, ?>) ConfigureUtils.config_map.get("module")).get("home");
        // The configured api is kept under shipped so a test can restore it, then the module's
        // card api is pointed at this server.
        module.put("shipped", module.get("api"));
        module.put("api", Map.of("card", "http://127.0.0.1:" + server.getAddress().getPort() + "/card?v=1"));
    }

    @After
    public void stop() {
        server.stop(0);
        if (controller != null) {
            // Runs the full teardown; a test that has already destroyed the activity sets
            // controller to null to skip this.
            controller.pause().stop().destroy();
        }
    }

    void launch(BooleanSupplier loaded) {
        // setup runs the activity through create, start, resume and visible; the first ListView
        // found is the card list.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        list = (ListView) find(v -> v instanceof ListView);
        idle(100);
        await(loaded);
    }

    void launch() {
        // Waits until a row shows: 'Row' for LONG-style answers or 'New bike lanes' for the stub
        // cards.
        launch(() -> texts(list).matches(".*(Row|New bike lanes)\\|.*"));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to 300 times, sleeping 10 ms of real time and then running due main-looper tasks,
     * which gives background work about 3 s before the assertion fails.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    static BooleanSupplier toast(String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A depth-first join of shown TextViews with nonzero height, each followed by a bar: a header
     * 'Today' above a row 'Photo walk' gives 'Today|Photo walk|'.
     */
    static String texts(View view) {
        String text = view instanceof TextView && view.isShown() && view.getHeight() > 0
                ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    View find(Predicate<View> wanted) {
        return find(controller.get().getWindow().getDecorView(), wanted);
    }

    /**
     * Returns view itself if it matches, otherwise the first match among its children searched
     * depth-first in order, otherwise null.
     */
    static View find(View view, Predicate<View> wanted) {
        for (int i = 0; !wanted.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return wanted.test(view) ? view : null;
    }

    /** The view that shows the text or drawable. */
    View showing(Object shown) {
        // Matches a TextView by its text, or an ImageView whose drawable Robolectric records as
        // created from the given resource id.
        return find(v -> v instanceof TextView && ((TextView) v).getText().equals(shown) || v instanceof ImageView
                && ((ImageView) v).getDrawable() != null
                && shown.equals(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()));
    }

    View parentOf(Object shown) {
        return (View) showing(shown).getParent();
    }

    TextView label() {
        return (TextView) find(v -> v.getId() == R.id.refresh_label);
    }

    /**
     * Calls the fragment's onLoadMore directly, skipping the touch gesture.
     */
    void load(boolean isRefresh) {
        ((ModCardStyle2Fragment) controller.get().getFragmentManager().getFragments().get(0))
                .onLoadMore((DataListView) list.getParent(), isRefresh);
    }

    CardListTypeTwoAdapter adapter() {
        // The card adapter sits inside a HeaderViewListAdapter because the list has header and
        // footer views.
        return (CardListTypeTwoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    Intent started() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** Drags the list down by dy px and lets go. */
    void pull(int dy) {
        // Sends DOWN at raw y 20, a MOVE every 10 px, then UP once y passes dy: for dy 60 that is
        // DOWN at 20, MOVEs at 30 to 80, UP at 90.
        for (int y = 0, action = MotionEvent.ACTION_DOWN; y <= dy + 10; y += 10, action = MotionEvent.ACTION_MOVE) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y > dy ? MotionEvent.ACTION_UP : action, 50, 20 + y, 0));
        }
    }

    void post(String action, String sign, Object object) {
        EventBean event = new EventBean();
        event.action = action;
        event.sign = sign;
        event.object = object;
        EventBus.getDefault().post(event);
    }

    @Test
    public void theAppShowsTheStubServersCardsFlattenedIntoRows() {
        // Uses the module's configured api instead of the local server.
        module.put("api", module.get("shipped"));
        launch();
        assertEquals(ROWS, texts(list));
        String flat = "";
        for (int i = 0; i < adapter().getCount(); i++) {
            CardItemBean row = (CardItemBean) adapter().getItem(i);
            // Each row gives its cssid, plus F if it is a card's first row and L if it is the
            // last, so card boundaries show in one string.
            flat += row.getCssid() + (row.isFirstItem() ? "F" : "") + (row.isLastItem() ? "L " : " ");
        }
        assertEquals("nullF 2 4 6 nullL 2F 5L 41 ", flat);
        // The click goes to the row container holding the text, and the started intent carries
        // that row's link.
        parentOf("More of today").performClick();
        assertEquals("cards://module/today", started().getDataString());
    }

    @Test
    public void cachedRowsShowAtOnceAndStayWhenTheServerIsGone() {
        launch();
        // Text of the list's first child, kept to show that a failed reload leaves it unchanged.
        String refreshTime = texts(list.getChildAt(0));
        controller.pause().stop().destroy();
        server.stop(0);
        // With no server the relaunch ends in a toast, while the rows come back from the first
        // launch.
        launch(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Loading failed: java.net.ConnectException"));
        assertEquals(ROWS, texts(list));
        assertEquals(refreshTime, texts(list.getChildAt(0)));
    }

    @Test
    public void failedAndInvalidLoadsAreToldAndEmptyAnswersKeepTheRows() {
        status = 500;
        launch(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Loading failed: .* code: 500 .*"));
        status = 200;
        answer = "{'ErrorText':'module closed'}";
        // Restarting the activity loads again, this time answered with an ErrorText object.
        controller.pause().stop().start();
        idle(100);
        await(toast("module closed"));
        assertTrue(texts(list.getRootView()).contains("No cards yet"));
        // An empty body gets its own toast; the cards answer that follows fills the list again.
        answer = "";
        load(true);
        await(toast("The server sent nothing"));
        answer = cards;
        load(true);
        await(() -> texts(list).equals(ROWS));
        answer = "[]";
        // A refresh that returns an empty array keeps the existing rows and resets the label.
        pull(200);
        await(() -> label().getText().equals("Pull to refresh"));
        assertEquals(ROWS, texts(list));
        load(false);
        await(toast("No more cards"));
    }

    @Test
    public void pullingPastTheHeaderRefreshesAndShortOfItDoesNot() {
        launch();
        answer = "[{'cardItems':[{'title':'Fresh'}]}]";
        // 60 px of drag stays short of the release threshold, so no request is sent; requests ends
        // at 2, the launch plus one refresh.
        pull(60);
        assertEquals("Pull to refresh", label().getText());
        pull(200);
        assertEquals("Refreshing…", label().getText());
        // While refreshing, the label's container is held one pixel taller than the 60 dp
        // threshold.
        assertEquals(SizeUtils.dp2px(60) + 1, ((View) label().getParent()).getLayoutParams().height);
        await(() -> texts(list).startsWith("Fresh|"));
        assertEquals(2, requests.get());
    }

    @Test
    public void tappingTheSearchBoxOpensTheSearchLink() {
        launch();
        find(v -> v instanceof ActionbarSearchLayout).performClick();
        Intent search = started();
        assertEquals("cards://search", search.getDataString());
        assertEquals("home", search.getStringExtra("from"));
    }

    @Test
    public void theBarFadesInWithScrolling() {
        answer = LONG;
        launch();
        // The bar is the background of the search layout's grandparent, and its alpha follows the
        // scroll offset.
        android.graphics.drawable.Drawable bar = ((View) find(v -> v instanceof ActionbarSearchLayout).getParent().getParent()).getBackground();
        assertEquals(0, bar.getAlpha());
        list.scrollListBy(SizeUtils.dp2px(25));
        assertEquals(126, bar.getAlpha()); // 127 (25 of 50 dp), as the colour drawable keeps it
        list.scrollListBy(-SizeUtils.dp2px(25));
        assertEquals(0, bar.getAlpha());
    }

    @Test
    public void theMoreFooterGoesHomeAndNeedsItsAttribute() {
        launch();
        parentOf("More cards").performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        ((Map<?, ?>) module.get("attrs")).remove("moreLink");
        // Relaunching after moreLink is removed from the module's attrs must build the list
        // without a footer.
        launch();
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void theLocationButtonOpensItsLinkOnce() {
        launch();
        View button = parentOf(R.drawable.card_icon_location);
        button.performClick();
        button.performClick();
        // Two clicks start a single activity, so the second started() finds nothing.
        assertEquals("geo:0,0?q=card+shops", started().getDataString());
        assertNull(started());
    }

    @Test
    public void backToTopShowsOnceScrolledAndScrollsUp() {
        answer = LONG;
        launch();
        View button = showing(R.drawable.card_back_top);
        assertEquals(View.GONE, button.getVisibility());
        list.scrollListBy(SizeUtils.dp2px(300));
        assertEquals(View.VISIBLE, button.getVisibility());
        // Runs pending layout so the button's bounds are current before they are compared with the
        // location button.
        idle(0);
        assertTrue(button.getBottom() < parentOf(R.drawable.card_icon_location).getTop());
        button.performClick();
        idle(3000);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void slidersTurnWhileStartedAndSizeTheRefreshLayout() {
        // A cssid of 17 with three pics makes the first row a slider.
        answer = "[{'cardItems':[{'cssid':'17','pics':['a','b','c']},{'title':'Row'}]}]";
        launch();
        ViewAnimator slider = adapter().getSlideImageViews().get(0);
        idle(3000);
        assertEquals(1, slider.getDisplayedChild());
        pull(30);
        // A short pull sizes the refresh layout to the slider's height plus one pixel.
        assertEquals(slider.getHeight() + 1, ((View) label().getParent()).getLayoutParams().height);
        controller.pause().stop();
        // While stopped, the slider keeps its image through 6 s; after restart it moves on again.
        idle(6000);
        assertEquals(1, slider.getDisplayedChild());
        controller.start().resume();
        idle(3000);
        assertEquals(2, slider.getDisplayedChild());
    }

    @Test
    public void eventsRefreshTheListAndRecordThisModulesAds() {
        launch();
        controller.pause().resume();
        // A refresh event carrying another module's sign still triggers a second request.
        post("ACTION_REFRESH_MODULE_LIST", "another", null);
        await(() -> requests.get() == 2);
        for (String sign : new String[]{"home", "another"}) {
            CustomAdBean ad = new CustomAdBean();
            ad.setAd_id("ad-" + sign);
            post("CustomAdBean", sign, ad);
        }
        // Only the ad posted with this module's sign, home, is recorded.
        assertEquals("[ad-home]", adapter().getAdReportedMap().keySet().toString());
        Object fragment = controller.get().getFragmentManager().getFragments().get(0);
        controller.pause().stop().destroy();
        controller = null;
        // Destroying the activity takes the fragment off the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
