/*
 * Robolectric tests that build one CallHistory through a helper, show it through
 * HistoryListAdapter and read the texts of the row it inflates. Direction 2 is used for incoming
 * calls and 1 for outgoing calls. The answered flag, drop type, status code and talk time go into
 * the reason, cause, status and durationMs fields.
 */
package app.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.st500.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;

/**
 * The rows of a call history entry (HistoryDetailActivity): an answered call shows its talk time,
 * with the network-error note when the line dropped (drop type 31); an unanswered incoming call
 * dropped as refused (7) reads "Rejected"; a failed outgoing call shows the SIP status code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryListAdapterTest {

    @Test
    public void answeredCallShowsItsTalkTimeAndANetworkDrop() {
        TextView talkTime = row(call(2, 1, 31, 0, 192)).findViewById(R.id.history_talk_time);
        // The expected 0:03:12 is 192 read as seconds (3 × 60 + 12), and the network note follows
        // the time with no space between them.
        assertEquals("0:03:12Ended by a network error", talkTime.getText().toString());
    }

    @Test
    public void refusedIncomingCallReadsRejected() {
        View row = row(call(2, 0, 7, 0, 0));
        assertEquals("Rejected", ((TextView) row.findViewById(R.id.history_talk_time_text)).getText().toString());
        // The view is INVISIBLE rather than GONE, so the hidden talk time still keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.history_talk_time).getVisibility());
    }

    @Test
    public void failedOutgoingCallShowsTheStatusCode() {
        View row = row(call(1, 0, 3, 486, 0));
        // The SIP status 486 is shown in parentheses after the failure text.
        assertEquals("Call failed(486)", ((TextView) row.findViewById(R.id.history_talk_time_text)).getText().toString());
    }

    private static CallHistory call(int direction, int answered, int dropType, int statusCode, long talkTime) {
        CallHistory history = new CallHistory();
        history.number = "1001";
        history.label = "";
        history.direction = direction;
        history.reason = answered;
        history.cause = dropType;
        history.status = statusCode;
        history.durationMs = talkTime;
        history.startTime = new Date();
        return history;
    }

    private static View row(CallHistory history) {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        ArrayList<CallHistory> calls = new ArrayList<>();
        calls.add(history);
        HistoryListAdapter adapter = new HistoryListAdapter(context, calls);
        adapter.notifyDataSetChanged();
        // A null convertView makes the adapter inflate a new row, and the FrameLayout serves only
        // as its parent for layout.
        return adapter.getView(0, null, new FrameLayout(context));
    }
}
