/*
 * Copies a folder of videos from the host into the emulated external storage, then runs the
 * launcher and the home screen under Robolectric and prints what the screen shows. start copies
 * the tree, grants storage access, lets the splash move on, and builds the home activity from the
 * intent the splash started. show polls the main looper until the list settles and collects the
 * screen's texts, using rowText to flatten each row's views into one line.
 */
package com.syrania.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.videoplayer.activity.HomeActivity;
import com.syrania.videoplayer.activity.SplashActivity;
import com.syrania.videoplayer.util.StoragePermissions;
import com.talpa.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The README's start command: the launcher, with storage permission granted, goes on to the home
 * screen over the videos of the folder given as -Dvideos=... (its whole tree is copied), opens the
 * first row when there is one, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without -Dvideos the current directory is used; canonicalizing turns "." into a real
        // path, so getFileName gives a folder name such as "clips" rather than ".".
        Path source = new File(System.getProperty("videos", ".")).getCanonicalFile().toPath();
        Path target = new File(Environment.getExternalStorageDirectory(), source.getFileName().toString()).toPath();
        // Files.walk keeps directory handles open, hence try-with-resources; it yields each
        // directory before its contents, so parents exist before their files are copied.
        try (Stream<Path> tree = Files.walk(source)) {
            for (Path path : (Iterable<Path>) tree::iterator) {
                // For the root itself the relative path is empty and resolves to target, so the
                // root is created first.
                Path copy = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    // With no copy options, Files.copy throws if the file is already in storage.
                    Files.copy(path, copy);
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.permissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash's delayed step run; without it no next
        // activity is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        show(home, list);
        if (list.getChildCount() > 0) {
            list.getChildAt(0).performClick();
            show(home, list);
        }
    }

    /**
     * Lets the scan and the list settle, then prints the toolbar's title and each row's texts, or
     * the empty hint's text when it shows.
     */
    private static void show(HomeActivity home, RecyclerView list) throws Exception {
        List<String> screen = new ArrayList<>();
        // Runs at least 20 rounds and at most 100. After round 20 it stops once anything besides
        // the title was collected. For example, rows that appear in round 7 end the loop after
        // round 20, and an empty list runs all 100 rounds.
        for (int i = 0; i < 100 && (screen.size() <= 1 || i < 20); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            screen.clear();
            screen.add(((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
            for (int row = 0; row < list.getChildCount(); row++) {
                screen.add(rowText(list.getChildAt(row)));
            }
        }
        View hint = home.findViewById(R.id.no_video_layout);
        if (hint.getVisibility() == View.VISIBLE) {
            screen.add(rowText(hint));
        }
        System.out.println("== " + String.join("\n", screen));
    }

    /**
     * A visible TextView gives its text and a hidden one gives an empty string. A group joins its
     * children's non-empty trimmed texts with "  |  ", so a row with "a.mp4", a hidden label and
     * "1 KB" gives "a.mp4  |  1 KB". The visibility of the group itself is not checked.
     */
    private static String rowText(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = rowText(((ViewGroup) view).getChildAt(i)).trim();
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : "  |  ").append(child);
                }
            }
        }
        return text.toString();
    }
}
