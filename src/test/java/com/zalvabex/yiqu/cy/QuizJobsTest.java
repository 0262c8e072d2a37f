package com.zalvabex.yiqu.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.yiqu.AppTestBase;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.activity.MainActivity;
import com.zalvabex.yiqu.cy.fragment.MainQuizFragment;
import com.zalvabex.yiqu.dialog.NewRedPacketDialog;
import com.zalvabex.yiqu.net.response.CYQuestionInfo;
import com.zalvabex.yiqu.net.response.CYQuestionItemInfo;
import com.zalvabex.yiqu.settings.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import server.Account;

/** The idiom quiz page (issue 4), each job from the launcher against the replacement server. */
@Config(qualifiers = "w360dp-h800dp") // a phone tall enough to lay out the whole grid
public class QuizJobsTest extends AppTestBase {

    /** The raw sounds the players were given, in order. */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();
    private String user;

    @Before
    public void freshUserAndSoundLog() {
        // A new device for each test, so the server's per-user state starts empty.
        user = "quiz-" + UUID.randomUUID();
        AppConfig.getInstance().setEquipmentId(user);
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    /** Job 1: fill the grid (wrong, emptied, right), submit, reward, next idiom and next page. */
    @Test
    public void answeringFillsGridSubmitsRewardsAndLoadsNextPage() {
        prefs().edit().putInt("SP_ANSWERED_COUNT", 99).commit(); // the last two idioms of page 1
        MainActivity main = startApp();
        List<List<String>> tips = tips(main);
        MainQuizFragment quiz = quiz(main);
        waitUntil(() -> question(quiz) != null);
        CYQuestionInfo q = question(quiz);
        assertEquals("cy-1-98", q.getQuestion_id());
        List<CYQuestionItemInfo> items = q.getItems();
        int first = blanks(q).get(0);
        assertTrue(items.get(first).isSelected());
        assertEquals(View.VISIBLE, tileHolder(quiz, first).itemView.findViewById(R.id.tl).getVisibility());

        // A wrong character marks the tile wrong; a tap on the wrong tile empties it again.
        int wrong = padIndex(q, -1);
        tap(pad(quiz, wrong));
        assertEquals(2, items.get(first).getState());
        assertEquals(q.getChars().get(wrong).getChar_txt(), tile(quiz, first).getText().toString());
        assertEquals(View.INVISIBLE, pad(quiz, wrong).getVisibility());
        waitUntil(() -> played.contains(sound(R.raw.a)));
        tap(tile(quiz, first));
        assertEquals(0, items.get(first).getState());
        assertEquals("", tile(quiz, first).getText().toString());
        assertEquals(View.VISIBLE, pad(quiz, wrong).getVisibility());

        // A right character stays and plays the right sound.
        tap(tile(quiz, first));
        tap(pad(quiz, padIndex(q, first)));
        assertEquals(1, items.get(first).getState());
        assertEquals(items.get(first).getChar_txt(), tile(quiz, first).getText().toString());
        waitUntil(() -> played.contains(sound(R.raw.b)));

        // The full grid is submitted; this user's first right answer opens the novice red packet.
        solve(quiz);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewRedPacketDialog);
        Account a = server.user(user);
        assertEquals(1, a.correctTotal);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cn));
        assertEquals(List.of("红包", "+0.30元", "金币", "+300"), tips.get(0));

        // The next idiom follows; with direct_get 1 the reward is claimed through /answer/profit.
        waitUntil(() -> "cy-1-99".equals(question(quiz).getQuestion_id()));
        ProgressBar bar = quiz.getView().findViewById(R.id.gn);
        assertEquals(0, bar.getProgress());
        assertEquals(question(quiz).getChars().size(), bar.getMax());
        int cash = a.cash;
        int coins = a.coins;
        solve(quiz);
        waitUntil(() -> tips.size() == 2);
        assertEquals(2, a.correctTotal);
        assertEquals(2, a.streak);
        assertTrue(a.cash > cash && a.coins > coins);
        assertEquals(List.of("红包", "+" + (a.cash - cash), "金币", "+" + (a.coins - coins)), tips.get(1));
        String cashText = a.cash / 100 + "." + String.format("%02d", a.cash % 100) + "元";
        TextView cashView = main.findViewById(R.id.Xn);
        TextView coinView = main.findViewById(R.id.Zn);
        waitUntil(() -> cashText.equals(cashView.getText().toString()) && coinView.getText().toString().equals("" + a.coins));

        // That was the page's last idiom: page 2 loads and its first idiom is shown.
        waitUntil(() -> "cy-2-0".equals(question(quiz).getQuestion_id()));
        assertEquals(101, prefs().getInt("SP_ANSWERED_COUNT", 0));
        assertEquals(2, prefs().getInt("SP_SERIAL_RIGHT", 0));
    }

    // ------------------------------------------------------------------ helpers

    private static MainQuizFragment quiz(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainQuizFragment) {
                return (MainQuizFragment) f;
            }
        }
        throw new AssertionError("no quiz page");
    }

    /** The idiom the page shows (its private currentQuestion). */
    private static CYQuestionInfo question(MainQuizFragment quiz) {
        try {
            Field f = MainQuizFragment.class.getDeclaredField("currentQuestion");
            f.setAccessible(true);
            return (CYQuestionInfo) f.get(quiz);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Integer> blanks(CYQuestionInfo q) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < q.getItems().size(); i++) {
            if (q.getItems().get(i).getIs_hide() == 1) {
                out.add(i);
            }
        }
        return out;
    }

    /** The pad position of the character whose target tile is {@code tile} (-1: a distractor). */
    private static int padIndex(CYQuestionInfo q, int tile) {
        for (int i = 0; i < q.getChars().size(); i++) {
            if (q.getChars().get(i).getIndex() == tile) {
                return i;
            }
        }
        throw new AssertionError("no character for tile " + tile);
    }

    /** Taps each blank that is not yet right, then its character. */
    private static void solve(MainQuizFragment quiz) {
        CYQuestionInfo q = question(quiz);
        for (int t : blanks(q)) {
            if (q.getItems().get(t).getState() != 1) {
                tap(tile(quiz, t));
                tap(pad(quiz, padIndex(q, t)));
            }
        }
    }

    private static RecyclerView.ViewHolder tileHolder(MainQuizFragment quiz, int pos) {
        RecyclerView grid = quiz.getView().findViewById(R.id.H5);
        return grid.findViewHolderForAdapterPosition(pos);
    }

    private static TextView tile(MainQuizFragment quiz, int pos) {
        return tileHolder(quiz, pos).itemView.findViewById(R.id.J5);
    }

    private static TextView pad(MainQuizFragment quiz, int pos) {
        RecyclerView pad = quiz.getView().findViewById(R.id.G5);
        return pad.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.I5);
    }

    /** The home screen's reward tip (R.id.Kj is also used inside a page, so the direct child of the root). */
    private static ViewGroup tip(MainActivity main) {
        ViewGroup root = (ViewGroup) main.findViewById(R.id.ol).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.Kj) {
                return (ViewGroup) root.getChildAt(i);
            }
        }
        throw new AssertionError("no reward tip");
    }

    private static void tap(View v) {
        v.performClick();
        idle(50);
    }

    /** Every reward tip the home screen shows from now on, as its shown texts. */
    private static List<List<String>> tips(MainActivity main) {
        List<List<String>> out = new CopyOnWriteArrayList<>();
        tip(main).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                out.add(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return out;
    }

    /** The data source a player gets for a raw resource. */
    private static DataSource sound(int raw) {
        try (android.content.res.AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw)) {
            return DataSource.toDataSource("raw@" + fd.getStartOffset());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
