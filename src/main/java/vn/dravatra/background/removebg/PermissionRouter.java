/*
 * Each public entry point pairs one of the permission-set constants with a MainActivity method and
 * hands both to request, which runs the method at once or parks it in the static pending fields
 * while the system asks. The activity has to pass its permission result to
 * onRequestPermissionsResult, or a parked action never runs. The pending fields are static and
 * hold one request, so the whole app shares that one slot.
 */
package vn.dravatra.background.removebg;

import android.Manifest;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission checks and requests for MainActivity's @NeedsPermission actions. Each request runs its
 * action at once when the permissions are held and asks for them otherwise; the answer comes back
 * through onRequestPermissionsResult, which runs the action, or the activity's handler for a
 * denial or a never-ask-again.
 */
final class PermissionRouter {
    private PermissionRouter() {
    }

    /**
     * Every request here uses this one code, so a result is matched to its action only through the
     * pending fields.
     */
    private static final int REQUEST_CODE = 7;
    /**
     * These arrays are also compared by identity in onRequestPermissionsResult. An equal array
     * built elsewhere would not match, and READ_CAMERA and WRITE_CAMERA differ from CAMERA_WRITE
     * only in order but are separate sets.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] READ = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] READ_WRITE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] CAMERA_WRITE = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] READ_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final String[] WRITE_CAMERA = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** The action and permissions of the request the system is asking the user about. */
    private static Runnable pendingAction;
    /**
     * Unlike pendingAction, this is not cleared after a result; it is read only while a pending
     * action is set.
     */
    private static String[] pendingPermissions;

    /**
     * A new request replaces whatever action is still waiting for an answer, so only the latest
     * one can run on a grant.
     */
    private static void request(@NonNull MainActivity activity, String[] permissions, Runnable action) {
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            action.run();
        } else {
            pendingAction = action;
            pendingPermissions = permissions;
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    static void requestEditorPicker(@NonNull MainActivity activity) {
        request(activity, WRITE, activity::openAlbumForEditor);
    }

    static void requestCollagePicker(@NonNull MainActivity activity) {
        request(activity, WRITE, activity::openAlbumForCollage);
    }

    static void requestFreeStylePicker(@NonNull MainActivity activity) {
        request(activity, WRITE, activity::openAlbumForFreeStyle);
    }

    static void requestPastePhotoPermission(@NonNull MainActivity activity) {
        request(activity, READ_WRITE, activity::openPasteWithStorage);
    }

    static void requestMediaPermission(@NonNull MainActivity activity) {
        // On a grant, media-images access runs the activity's pending media action;
        // requestStoragePermission below does the same for older storage reads.
        request(activity, MEDIA, activity::runPendingActionMediaImages);
    }

    static void requestStoragePermission(@NonNull MainActivity activity) {
        request(activity, READ, activity::runPendingAction);
    }

    static void requestFramesMediaPermission(@NonNull MainActivity activity) {
        request(activity, MEDIA, activity::openFramesMediaImages);
    }

    static void requestFramesStoragePermission(@NonNull MainActivity activity) {
        // This asks for storage read and camera together, so a refusal of either one counts as a
        // denial.
        request(activity, READ_CAMERA, activity::openFrames);
    }

    static void requestFramesCameraPermission(@NonNull MainActivity activity) {
        request(activity, WRITE_CAMERA, activity::openFramesWithCamera);
    }

    static void requestRemoveBgCropPermission(@NonNull MainActivity activity, Uri imageUri) {
        // The lambda captures the Uri, so a grant that comes later still opens the crop on the
        // picture chosen before the prompt.
        request(activity, WRITE, () -> activity.openRemoveBgCrop(imageUri));
    }

    static void requestEditorPermission(@NonNull MainActivity activity, ArrayList<Image> list) {
        // The selected list is captured the same way and reaches the editor unchanged after the
        // grant.
        request(activity, WRITE, () -> activity.openPhotoEditor(list));
    }

    static void requestFreeStylePermission(@NonNull MainActivity activity, ArrayList<Image> list) {
        request(activity, WRITE, () -> activity.openFreeStyleActivity(list));
    }

    static void requestCollagePermission(@NonNull MainActivity activity, ArrayList<Image> list) {
        request(activity, WRITE, () -> activity.openCollageActivity(list));
    }

    static void requestCartoonCameraMedia(@NonNull MainActivity activity) {
        request(activity, CAMERA, activity::openCameraFilters);
    }

    static void requestCartoonCameraPermission(@NonNull MainActivity activity) {
        request(activity, CAMERA_WRITE, activity::openCamera);
    }

    static void requestCartoonPermission(@NonNull MainActivity activity) {
        request(activity, WRITE, activity::launchCartoonPicker);
    }

    /**
     * A grant runs the pending action. A refusal goes to the handler the activity has for those
     * permissions: the never-ask-again one when the system will no longer ask, the denied one
     * otherwise. Other request codes are not this router's.
     */
    static void onRequestPermissionsResult(@NonNull MainActivity activity, int requestCode, int[] grantResults) {
        // A result with no parked action, such as a second delivery, is dropped.
        if (requestCode != REQUEST_CODE || pendingAction == null) return;
        Runnable action = pendingAction;
        // The slot is cleared before the action runs, so the action cannot run twice, and a
        // request the action itself makes is not wiped.
        pendingAction = null;
        // Every permission in the set must be granted; one refusal in READ_WRITE sends the result
        // down the denial branches.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            action.run();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, pendingPermissions)) {
            // Only READ, MEDIA and CAMERA have never-ask-again dialogs. For example, storage
            // refused for good after requestStoragePermission shows showStorageDeniedDialog, while
            // a WRITE set shows nothing.
            if (pendingPermissions == READ) activity.showStorageDeniedDialog();
            else if (pendingPermissions == MEDIA) activity.showStorageDeniedDialogMedia();
            else if (pendingPermissions == CAMERA) activity.showCameraDeniedDialog();
        } else if (pendingPermissions == CAMERA) {
            // A plain denial is reported only for the camera-only set; other sets return silently.
            activity.showCameraDeniedToast();
        }
    }
}
