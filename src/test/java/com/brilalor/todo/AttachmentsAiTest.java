/*
 * Drives the app through its own screens under Robolectric to check task attachments and the AI
 * features, using helpers inherited from AppTest such as startMain, signIn, tap, waitFor, find and
 * popup. A small content provider stands in for the document picker and reports each file's name
 * and size from its Uri, while the shadow content resolver serves the bytes for the file that is
 * actually read. Saves, uploads, downloads and AI replies finish asynchronously, so every check on
 * storage or on the screen polls with waitFor instead of asserting at once. The private helpers at
 * the end follow the paths a user takes, such as creating a task, opening it and answering the
 * picker, and they find tappable views by their listeners.
 */
package com.brilalor.todo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.MainTabActivity;
import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.home.EditTaskAcitivity;
import com.brilalor.todo.main.home.TaskListAcitivity;
import com.brilalor.todo.main.home.item.AiReviewTaskView;
import com.brilalor.todo.main.home.item.AttachmentCellView;
import com.brilalor.todo.main.home.item.TaskAddViewBt;
import com.brilalor.todo.main.login.OneClickLoginAcitivity;
import com.brilalor.todo.main.setting.item.BuyMemberView;
import com.brilalor.todo.viewmodel.core.data.SubTask;
import com.brilalor.todo.viewmodel.core.data.TaskData;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Task attachments (add, upload, open, remove) and the AI features (subtask breakdown, review). */
public class AttachmentsAiTest extends AppTest {

    /** The system's document provider as the picker hands a file over: its name and size. */
    public static class Documents extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded, so
         * Robolectric.setupContentProvider can register it under its authority.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the two OpenableColumns a picked file is described by are returned. The name is
            // the Uri's last path segment and the size comes from its "size" query parameter, so
            // each test Uri sets its own size; a Uri without that parameter makes Long.parseLong
            // fail.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), Long.parseLong(uri.getQueryParameter("size"))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every document, whatever its Uri, is reported as a PDF.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The picker flow only queries and reads documents, so the write methods do nothing
            // and report no change.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void attachmentIsUploadedOpenedAndRemoved() throws Exception {
        MainTabActivity main = startMain();
        signIn("13800000011");
        Robolectric.setupContentProvider(Documents.class, "test.documents");
        byte[] content = "%PDF-1.4 周报".getBytes(StandardCharsets.UTF_8);
        // 21 * 1024 * 1024 = 22,020,096 bytes, just past the 20 MB limit the toast names; unlike
        // report, no input stream is registered for this Uri.
        Uri big = Uri.parse("content://test.documents/document/录像.pdf?size=" + 21 * 1024 * 1024);
        // The reported size is the UTF-8 byte length of content, so the size the provider gives
        // matches the bytes the resolver serves.
        Uri report = Uri.parse("content://test.documents/document/周报.pdf?size=" + content.length);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(report, new ByteArrayInputStream(content));
        TaskListAcitivity list = openGroup(main, "工作");
        EditTaskAcitivity edit = openTask(list, addTask(list, "写周报"));
        View root = edit.getWindow().getDecorView();

        // Over 20 MB is refused; the storage permission is asked for on the first pick.
        tap(withText(root, "附件"));
        // The first tap on the attachment row asks for the read-storage permission. The shadow
        // only records the request, so the test grants it and then delivers the result to the
        // activity by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        returnPicked(edit, big);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("附件不能超过20M"));
        // A refused file leaves no attachment cell in the view tree.
        assertNull(find(root, AttachmentCellView.class));

        tap(withText(root, "附件"));
        returnPicked(edit, report);
        AttachmentCellView cell = find(root, AttachmentCellView.class);
        // The cell's url is polled until it becomes a server path beginning "r/task/", which marks
        // the upload as done.
        waitFor("the upload", () -> cell.getData().getUrl().startsWith("r/task/"));
        String stored = cell.getData().getUrl();
        // The stored path is resolved against the test server's root, and the bytes fetched back
        // must equal the picked content exactly.
        assertArrayEquals(content, read(new URL(server.rootUrl() + stored).openStream()));
        // A non-member may hold only one attachment.
        tap(withText(root, "附件"));
        // A second attachment is not picked at all: the tap opens the membership offer in a popup
        // instead.
        assertTrue(popup() instanceof BuyMemberView);
        tap(withText(root, "保存"));
        // The task id comes from the extra the edit screen was started with, and it is used to
        // read the saved task back from StorageManager.
        String taskId = edit.getIntent().getStringExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID");
        // The stored list must equal exactly the one uploaded path, so a duplicate or a local path
        // would fail here.
        waitFor("the saved task", () -> storedAttachmentUrls(taskId).equals(List.of(stored)));

        // Opened again with no local copy, it is downloaded from the server and shown.
        edit = openTask(list, "写周报");
        root = edit.getWindow().getDecorView();
        AttachmentCellView again = find(root, AttachmentCellView.class);
        // delete() must return true, which proves a cached copy existed; removing it forces the
        // click below down the download path.
        assertTrue(new File(CacheFileManager.get().getHttpUrlToLocalPath(stored)).delete());
        again.performClick();
        // edit is reassigned in this method, so the lambda needs this effectively final copy.
        EditTaskAcitivity opening = edit;
        waitFor("the download", () -> {
            // peek leaves the intent queued, so getNextStartedActivity below still takes the same
            // VIEW intent.
            Intent started = shadowOf(opening).peekNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        File local = new File(CacheFileManager.get().getHttpUrlToLocalPath(stored));
        // The VIEW intent points at the cached download: its Uri ends in the local file's name,
        // and that file holds the original bytes.
        assertEquals(local.getName(), open.getData().getLastPathSegment());
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));

        // The cell's first clickable child is its remove control. Removing the attachment drops
        // the cell, and after saving the stored list must be empty.
        tapFirstListened(again);
        assertNull(find(root, AttachmentCellView.class));
        tap(withText(root, "保存"));
        waitFor("the task saved without it", () -> storedAttachmentUrls(taskId).isEmpty());
    }

    @Test
    public void aiBreaksATaskIntoSubtasks() {
        MainTabActivity main = startMain();
        TaskListAcitivity list = openGroup(main, "工作");
        EditTaskAcitivity edit = openTask(list, addTask(list, "写周报"));
        View root = edit.getWindow().getDecorView();
        String taskId = edit.getIntent().getStringExtra("APP_Definition_ACTION_RECEIVE_USER_TASK_ID");

        tapIconOf(withText(root, "Ai分解任务"));
        // Before sign-in, the AI breakdown leads to the one-click login screen instead.
        assertEquals(OneClickLoginAcitivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000012");
        // Two uses earlier today: a non-member still gets this one, and no more today.
        StorageManager.get().useAiAddTimes();
        StorageManager.get().useAiAddTimes();
        tapIconOf(withText(root, "Ai分解任务"));
        List<String> steps = List.of("明确写周报要求", "准备写周报所需", "完成写周报", "检查写周报结果");
        // On screen the order is not checked (containsAll); the storage check below requires
        // exactly these names in this order.
        waitFor("the subtasks", () -> texts(root).containsAll(steps));
        waitFor("the saved subtasks", () -> {
            TaskData task = StorageManager.get().getTaskDataById(taskId);
            List<String> names = new ArrayList<>();
            for (SubTask sub : task.getSubTasks()) {
                names.add(sub.getName());
            }
            return names.equals(steps);
        });

        tapIconOf(withText(root, "Ai分解任务"));
        assertTrue(popup() instanceof BuyMemberView);
    }

    @Test
    public void aiReviewShowsTheReplyAsMarkdown() throws Exception {
        MainTabActivity main = startMain();
        signIn("13800000013");
        TaskListAcitivity list = openGroup(main, "工作");
        addTask(list, "写周报");
        main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        idle(500);
        // This records when the review tab first loaded its tasks, as the reference for waiting
        // out the reload interval below.
        long loaded = System.currentTimeMillis();
        Activity review = currentTab(main);
        // the round button's white icon and label read on its fill
        TextView label = withText(review.getWindow().getDecorView(), "Ai复盘");
        // The button's background is a LayerDrawable whose layer 1 is a GradientDrawable fill. The
        // contrast between the label's colour and that fill must be above 2:1.
        Drawable fill = ((LayerDrawable) ((View) label.getParent()).getBackground()).getDrawable(1);
        assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), ((GradientDrawable) fill).getColor().getDefaultColor()) > 2);
        tapIconOf(label);
        // With a single task, the review answers with this toast.
        assertEquals("任务数量太少，不足AI分析", ShadowToast.getTextOfLatestToast());

        main.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
        addTask(list, "买牛奶");
        // The review reloads its tasks at most every 4 s.
        Thread.sleep(Math.max(0, loaded + 4100 - System.currentTimeMillis()));
        main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        waitFor("the tasks reloaded", () -> texts(review.getWindow().getDecorView()).contains("任务 2个"));
        tapIconOf(withText(review.getWindow().getDecorView(), "Ai复盘"));
        // The review opens in a PopupWindow, which is taken from the application shadow as the
        // latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView() instanceof AiReviewTaskView);
        // The reply arrives asynchronously, so the popup's texts are polled until one contains
        // this phrase.
        waitFor("the review", () -> texts(popup.getContentView()).stream().anyMatch(t -> t.contains("优先推进")));
        TextView reply = all(popup.getContentView(), TextView.class).stream()
                .filter(t -> t.getText().toString().startsWith("任务复盘")).findFirst().orElseThrow();
        String shown = reply.getText().toString();
        assertTrue(shown, shown.contains("写周报") && shown.contains("买牛奶"));
        // Markdown must be rendered rather than shown raw: no "##" or "**" may remain, and bold
        // text must carry Markwon's StrongEmphasisSpan.
        assertFalse(shown, shown.contains("##") || shown.contains("**"));
        assertTrue(((Spanned) reply.getText()).getSpans(0, shown.length(), StrongEmphasisSpan.class).length > 0);
    }

    // ---- the app's own paths, as a user takes them

    /** Adds a task through the group's create sheet and returns its name. */
    private static String addTask(TaskListAcitivity list, String name) {
        View root = list.getWindow().getDecorView();
        // The idle lets the create sheet open before its EditText is looked up; the new row
        // appears asynchronously, so it is polled for.
        find(root, TaskAddViewBt.class).performClick();
        idle(300);
        find(root, EditText.class).setText(name);
        withText(root, "完成").performClick();
        waitFor("the new task", () -> withText(root, name) != null);
        return name;
    }

    private static EditTaskAcitivity openTask(TaskListAcitivity list, String name) {
        tap(withText(list.getWindow().getDecorView(), name));
        // next takes the edit activity that the tap started from list; the idle lets it lay out
        // before callers search its views.
        EditTaskAcitivity edit = next(list, EditTaskAcitivity.class);
        idle(300);
        return edit;
    }

    /** Answers the system picker that the attachment row opened with the picked document. */
    private static void returnPicked(EditTaskAcitivity edit, Uri document) {
        // The attachment row starts a chooser for a result, with the real GET_CONTENT picker
        // wrapped in EXTRA_INTENT. The result is delivered against the chooser intent, as if the
        // picker had returned this document.
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(BaseActivity.FILE_PICK_REQUEST_CODE, chooser.requestCode);
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(document));
    }

    private static List<String> storedAttachmentUrls(String taskId) {
        List<String> urls = new ArrayList<>();
        TaskData task = StorageManager.get().getTaskDataById(taskId);
        // A missing task or a null attachment list gives an empty list, so an isEmpty check also
        // passes in those cases.
        if (task != null && task.getAttachmentDatas() != null) {
            task.getAttachmentDatas().forEach(a -> urls.add(a.getUrl()));
        }
        return urls;
    }

    // ---- views

    /** Taps the icon that a caption sits under (the caption itself takes no taps). */
    private static void tapIconOf(TextView caption) {
        // The caption's siblings are scanned in order and the first one with a click listener is
        // tapped; if there is none, an AssertionError names the caption.
        ViewGroup box = (ViewGroup) caption.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).hasOnClickListeners()) {
                box.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no icon beside " + caption.getText());
    }

    /** Taps the first view inside v (not v itself) that handles taps, e.g. a cell's remove button. */
    private static void tapFirstListened(ViewGroup v) {
        for (View child : all(v, View.class)) {
            // The cell itself is skipped because it has its own listener, which opens the file, so
            // only its inner controls are candidates.
            if (child != v && child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap in " + v);
    }

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when the read fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
