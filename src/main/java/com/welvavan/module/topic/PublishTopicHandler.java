/*
 * Publishes a forum topic or resource from a saved draft. A single shared instance copies the
 * draft into its fields and builds a placeholder TopicItem for listeners. It then uploads the
 * draft's photos one index at a time on a single worker thread, and submits the post through
 * TopicModule or, for the resource category, through ResourceModule. Each finished upload stores
 * the server url and fid on its PictureUnit and starts the next index, and submission starts only
 * once the index passes the end of the list. Results arrive as HTTP failures to this listener or
 * as events to the two callbacks registered in the constructor. Each of those end paths reports
 * full progress, resets the per-post fields and either clears or saves the draft.
 */
package com.welvavan.module.topic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.bbs.R;
import com.welvavan.data.CurrentUserInfo;
import com.welvavan.data.HTUploadInfo;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.topic.PostDraft;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.data.topic.TopicPost;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsBitmap;
import com.welvavan.framework.base.utils.UtilsFile;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.other.AvatarUploadRequest;
import com.welvavan.module.MapEvent;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.ResourceItem;
import com.welvavan.module.ResourceModule;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.utils.DraftManager;
import com.welvavan.utils.ErrorMessageFormatter;
import com.welvavan.widget.Constants;
import com.welvavan.widget.richtext.RichTextEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared publisher that is the listener for photo uploads; because the per-post state lives in
 * instance fields, it holds one post at a time, and publish overwrites the fields of any post
 * already in progress.
 */
public class PublishTopicHandler implements HttpResultListener {
    private static final String TAG = "PublishTopicHandler";

    /**
     * Created lazily by getInstance, so the constructor's event registrations happen once per
     * process.
     */
    private static PublishTopicHandler instance;
    private String mTitle;
    private String detailText;
    private long catId;
    private long draftId;
    private int topicType;
    private String patchInfo;
    private List<PictureUnit> photos;
    private List<UserBaseInfo> remindUsers;
    private TopicItem topicItem;
    private boolean isPosting;
    private PostDraft draft;
    /**
     * Chooses the photo source everywhere: the rich editor's existing photos when true, the copied
     * photos list when false.
     */
    private boolean isRichDraft;
    private RichTextEditor richEditor;
    private CallbackHandler mCallback;
    private CallbackHandler uploadCallback;
    /**
     * Key under which the draft JSON is saved or removed; resetState leaves it untouched, so a key
     * given once stays in use until another non-empty key is passed to publish.
     */
    private String draftKey;

    /**
     * Photo count plus one, or 1 when the photo list is null; it counts skipped photos too, so it
     * is an upper bound on uploadedCount plus one.
     */
    private int uploadTotal;
    private int uploadedCount;
    /**
     * Timer ticks taken by pollHandler, capped at extraSteps so progress moves a little even
     * before any upload finishes.
     */
    private int pollTicks;

    /**
     * One request object reused for every photo; its index tells onFinish which PictureUnit the
     * response belongs to.
     */
    private AvatarUploadRequest uploader = new AvatarUploadRequest();
    private final int uploadRequestCode = 0x101;

    /**
     * Added to the progress total so the timer ticks have room. With three photos, uploadTotal is
     * 4 and total is 6; after two ticks and three uploads current is 5, and the final full report
     * sends 6 of 6.
     */
    private final int extraSteps = 2;
    private final int pollDelayMs = 25;
    private final int unitStep = 1;

    /**
     * Fallback toast text used when neither the server result nor the HTTP error supplies a
     * message.
     */
    private final String failMessage = "主题发送失败，已保存至草稿箱";

    // Advances the progress by a few extra steps while the upload is running
    private Handler pollHandler = new CallbackHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Only unitStep messages count. The first tick raises pollTicks to 1 and reschedules;
            // the second raises it to 2, which is not below extraSteps, so ticking stops after two
            // steps 25 ms apart.
            if (unitStep == msg.what) {
                pollTicks++;
                updateProgress(false);
                if (pollTicks < extraSteps) {
                    pollHandler.sendEmptyMessageDelayed(unitStep, pollDelayMs);
                }
            }
        }
    };

    private PublishTopicHandler() {
        draftKey = "PublishTopic";
        topicType = 0;
        photos = new ArrayList<>();

        uploadTotal = 1;
        uploadedCount = 0;
        pollTicks = 0;

        // Tags every upload with this code so onFinish can tell upload responses apart from other
        // request types.
        uploader.setRequestType(uploadRequestCode);

        // Handles the result of requestPostCreate, message 660 on MapEvent. Code 201 in a
        // successful result shows the server message and the failure notice, yet still clears the
        // draft like a success. A failed result saves the draft instead, using the formatted error
        // or failMessage when no result object came back.
        mCallback = new CallbackHandler() {
            @EventNotifyCenter.MessageHandler(message = 660)
            public void onPostCreate(boolean succ, TopicPost info) {
                isPosting = false;
                if (succ) {
                    if (201 == info.code) {
                        showToast(info.msg);
                        notifyTopicFailed();
                    } else {
                        String s = TextUtils.isEmpty(info.msg) ? "发布成功" : info.msg;
                        showToast(s);
                        topicItem.setPostID(info.postID);
                        EventNotifyCenter.notifyEvent(MapEvent.class, 9714,
                                topicItem, catId, draftId);
                    }
                    clearDraft();
                } else {
                    if (info != null) {
                        String msg = ErrorMessageFormatter.format(info.code, info.msg);
                        showToast(msg);
                    } else {
                        showToast(failMessage);
                    }

                    notifyTopicFailed();
                    saveDraft();
                }

                updateProgress(true);
                resetState();
            }
        };

        // Handles message 2565 on ModuleEvent, carrying success, a message and the new post id. It
        // mirrors the success and failure paths of mCallback, with a fixed success text.
        uploadCallback = new CallbackHandler() {
            @EventNotifyCenter.MessageHandler(message = 2565)
            public void onUploadForumPost(boolean success, String msg, long postID) {
                if (success) {
                    showToast("发布成功");
                    topicItem.setPostID(postID);
                    EventNotifyCenter.notifyEvent(MapEvent.class, 9714,
                            topicItem, catId, draftId);
                    clearDraft();
                } else {
                    showToast(msg);
                    notifyTopicFailed();
                    saveDraft();
                }

                updateProgress(true);
                resetState();
            }
        };

        // Registered for the lifetime of the singleton; no code here removes them.
        EventNotifyCenter.add(MapEvent.class, mCallback);
        EventNotifyCenter.add(ModuleEvent.class, uploadCallback);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances and register the
     * callbacks twice.
     */
    public synchronized static PublishTopicHandler getInstance() {
        if (null == instance) {
            instance = new PublishTopicHandler();
        }
        return instance;
    }

    @Override
    public void onSuccess(HttpResult response) {

    }

    @Override
    public void onFailure(HttpResult response) {
        // Any HTTP failure, upload or otherwise, ends the whole post. saveDraft runs after
        // resetState and still works, because resetState clears neither draft nor draftKey.
        isPosting = false;
        if (!TextUtils.isEmpty(response.getErrorMsg())) {
            showToast(response.getErrorMsg());
        } else {
            showToast(failMessage);
        }

        notifyTopicFailed();
        // isPosting was just set to false, so this reports total of total rather than partial
        // progress.
        updateProgress(true);
        resetState();
        saveDraft();
    }

    @Override
    public void onFinish(HttpResult response) {
        // Records the returned url and fid on the photo at the uploader's stored index, then
        // queues the next index on the worker thread. That chain is what walks the list and
        // finally triggers submission.
        if (uploadRequestCode == response.getRequestType()) {
            HTUploadInfo upload = (HTUploadInfo) response.getData();
            setPhotoFid(uploader.getIndex(), upload);

            uploadPhoto(uploader.getIndex() + 1);
            uploadedCount++;

            updateProgress(false);
        }
    }


    /**
     * Entry point that runs on the caller's thread. It copies the draft and arguments into fields,
     * builds the optimistic TopicItem, announces it with event 606 and hands the uploads to the
     * single worker thread.
     */
    public void publish(@NonNull PostDraft draft, @NonNull RichTextEditor richTextEditor,
                        String preAdditionalExplain, String patcha, long catid, int topicType, String draftKey) {
        this.draft = draft;
        this.richEditor = richTextEditor;
        // An empty key keeps the previous one, so a first call without a key uses "PublishTopic".
        if (!UtilsFunction.empty(draftKey)) {
            this.draftKey = draftKey;
        }
        this.catId = catid;
        this.patchInfo = patcha;
        this.topicType = topicType;

        // A draft whose rich flag is 1 takes its title, body and photos from the rich editor at
        // submit time rather than from the draft.
        isRichDraft = (1 == draft.getRich());
        draftId = draft.getTagId();
        mTitle = draft.getTitle();
        // The prefix goes only into detailText, which is sent to the server; the TopicItem shown
        // locally keeps the bare draft details.
        if (TextUtils.isEmpty(preAdditionalExplain)) {
            detailText = draft.getDetails();
        } else {
            detailText = preAdditionalExplain + draft.getDetails();
        }
        remindUsers = draft.getRemindUsers();
        photos.clear();
        photos.addAll(draft.getPhotos());

        // Placeholder item for listeners until a server post id arrives; the author fields are
        // copied from the logged-in session, and credits are narrowed to int.
        topicItem = new TopicItem();
        CurrentUserInfo loginUserInfo = SessionManager.getInstance().getUserInfo();
        UserBaseInfo userInfo = new UserBaseInfo();
        userInfo.userID = loginUserInfo.userID;
        userInfo.nick = loginUserInfo.nick;
        userInfo.age = loginUserInfo.age;
        userInfo.gender = loginUserInfo.gender;
        userInfo.avatar = loginUserInfo.avatar;
        userInfo.role = loginUserInfo.role;
        userInfo.credits = (int) loginUserInfo.credits;
        userInfo.level = loginUserInfo.level;
        topicItem.setUserInfo(userInfo);

        topicItem.setCreateTime(System.currentTimeMillis());
        topicItem.setActiveTime(System.currentTimeMillis());
        topicItem.setHit(0);
        topicItem.setCommentCount(0);
        topicItem.setTitle(draft.getTitle());
        topicItem.setDetail(draft.getDetails());
        topicItem.setLine(1);
        topicItem.setNotice(false);
        topicItem.setPostID(-1);
        // Until upload, the item's images are local file paths, with the first one as the cover;
        // submitTopic later replaces them with fids.
        if (!isRichDraft) {
            if (!UtilsFunction.empty(photos)) {
                topicItem.setPostTopicLocalUrl(photos.get(0).localPath);
                topicItem.getImages().clear();
                for (PictureUnit unit : photos) {
                    topicItem.getImages().add(unit.localPath);
                }
            }
        } else {
            if (!UtilsFunction.empty(richEditor.getExistPhotos())) {
                topicItem.setPostTopicLocalUrl(richEditor.getExistPhotos().get(0).localPath);
                topicItem.getImages().clear();
                for (PictureUnit unit : richEditor.getExistPhotos()) {
                    topicItem.getImages().add(unit.localPath);
                }
            }
        }

        notifyTopicCreating();
        AsyncTaskCenter.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                beginPublish();
            }
        });
    }

    /**
     * Runs on the worker thread. isPosting is set here, not in publish, so isPosting() stays false
     * until this task starts.
     */
    private void beginPublish() {
        isPosting = true;
        if (!isRichDraft) {
            uploadTotal = (photos==null)? 1 : (photos.size() + 1);
            uploadPhoto(0);

        } else {
            uploadTotal = (richEditor.getExistPhotos()==null)? 1 : (richEditor.getExistPhotos().size() + 1);
            uploadPhoto(0);
        }

        // Starts the two timer ticks that nudge the progress before the first upload completes.
        pollHandler.sendEmptyMessageDelayed(unitStep, pollDelayMs);
    }


    /**
     * Writes into the same list that uploadPhoto reads, so index must be a position that
     * uploadPhoto sent for upload.
     */
    protected void setPhotoFid(int index, HTUploadInfo upload) {
        List<PictureUnit> list;
        if (isRichDraft) {
            list = richEditor.getExistPhotos();
        } else {
            list = photos;
        }
        HLog.verbose(TAG, "setImageFid(%s)", upload.getFid());
        list.get(index).url = upload.getUrl();
        list.get(index).fid = upload.getFid();
    }


    /**
     * Each step is queued on the single worker thread, so steps run one after another. A skipped
     * photo queues the next index directly, and an uploaded one waits for onFinish to queue it.
     */
    protected void uploadPhoto(final int index) {
        AsyncTaskCenter.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                List<PictureUnit> photoList;
                if (isRichDraft) {
                    photoList = richEditor.getExistPhotos();
                } else {
                    photoList = photos;
                }
                boolean isUploadFinished = false;
                // Reaching an index past the end, including an empty or null list, marks the
                // upload phase as finished and moves on to submission.
                if (photoList != null && index < photoList.size()) {
                    PictureUnit unit = photoList.get(index);
                    String path = UtilsBitmap.compressFileBitmapToDisk(unit.localPath, null,
                            5120, 5120,
                            300000L);
                    // A photo with id -1, one that already has a url, or one whose compressed file
                    // is missing is not uploaded; the next photo is handled instead.
                    if (unit.id == -1 || !UtilsFunction.empty(unit.url) ||
                            !UtilsFile.isExist(path)) {
                        uploadPhoto(index + 1);
                    } else {
                        uploader.setIndex(index);
                        uploader.setFilename(path);
                        uploader.setListener(PublishTopicHandler.this);

                        uploader.upload();
                    }
                } else {
                    isUploadFinished = true;
                }

                // The resource category goes through ResourceModule; every other category creates
                // a normal post.
                if (isUploadFinished) {
                    if (catId != Constants.RESOURCE_CAT_ID) {
                        submitTopic();
                    } else {
                        submitResContent();
                    }
                }
            }
        });
    }

    /**
     * Collects the fid of every photo that received one; photos that were skipped or failed are
     * left out. The plain path sends the fids with format flag 0; the rich path sends the editor
     * title and XML body, a null photo list and flag 1.
     */
    private void submitTopic() {
        if (!isRichDraft) {
            List<String> photoList = new ArrayList<>();
            for (PictureUnit unit : photos) {
                if (unit.fid != null) {
                    photoList.add(unit.fid);
                    HLog.verbose(TAG, "fid(%s)", unit.fid);
                }
            }
            // The placeholder item now holds server fids instead of the local paths set in
            // publish.
            topicItem.setImages(photoList);
            String voiceID = null;
            TopicModule.getInstance().requestPostCreate(mTitle, detailText, catId, draftId,
                    topicType, patchInfo, voiceID, photoList, remindUsers, 0);
        } else {
            String title = richEditor.getTitle();
            String detail = richEditor.toXmlString();

            List<String> photoList = new ArrayList<>();
            for (PictureUnit unit : richEditor.getExistPhotos()) {
                if (unit.fid != null) {
                    photoList.add(unit.fid);
                }
            }
            topicItem.setImages(photoList);
            String voiceID = "";
            TopicModule.getInstance().requestPostCreate(title, detail, catId, draftId,
                    topicType, patchInfo, voiceID, null, remindUsers, 1);
        }
    }

    /**
     * Builds a resource from the plain photos list and the copied draft fields; the draft id goes
     * into updateTime and patchInfo into iconUrl.
     */
    private void submitResContent() {
        ResourceItem res = new ResourceItem();
        res.images.clear();
        for (final PictureUnit unit : photos) {
            if (unit.fid != null) {
                res.images.add(unit.fid);
            }
        }
        res.updateTime = draftId;
        res.title = mTitle;
        res.detail = detailText;
        res.iconUrl = patchInfo;

        ResourceModule.getInstance().submitResource(res);
    }

    /**
     * Stores the whole draft as JSON so a failed post can be reopened; nothing is stored when
     * draftKey is empty.
     */
    private void saveDraft() {
        if (!TextUtils.isEmpty(draftKey)) {
            DraftManager.getInstance().putString(draftKey, Json.toJson(draft));
        }
    }

    private void clearDraft() {
        if (!TextUtils.isEmpty(draftKey) && DraftManager.getInstance().contains(draftKey)) {
            DraftManager.getInstance().remove(draftKey);
        }
    }

    /**
     * Builds a centered short toast from the app context and a custom layout, so it does not need
     * an Activity.
     */
    private void showToast(String msg) {
        Context ctx = AppConfig.getInstance().getAppContext();
        int textColor = ctx.getResources().getColor(R.color.white);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View toastView = inflater.inflate(R.layout.toast_view, null);
        TextView toast_msg = (TextView) toastView.findViewById(R.id.toast_msg);
        toast_msg.setTextColor(textColor);
        toast_msg.setText(msg);

        Toast toastStart = new Toast(ctx);
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastView);
        toastStart.show();
    }

    public long getCatId() {
        return catId;
    }

    public long getDraftId() {
        return draftId;
    }

    public boolean isPosting() {
        return isPosting;
    }

    public TopicItem getTopicItem() {
        return topicItem;
    }

    private void notifyTopicCreating() {
        EventNotifyCenter.notifyEvent(MapEvent.class, 606,
                topicItem, catId);
    }

    private void notifyTopicFailed() {
        EventNotifyCenter.notifyEvent(MapEvent.class, 607,
                topicItem, catId);
    }

    /**
     * Reports progress as event 9713 with current and total. Once isEnd is set or posting has
     * stopped it always reports total of total, which the end paths use to close the bar.
     */
    private void updateProgress(boolean isEnd) {
        int current = uploadedCount + pollTicks;
        int total = uploadTotal + extraSteps;
        HLog.verbose(TAG, "current: " + current + "total: " + total);

        if (isEnd || !isPosting) {
            EventNotifyCenter.notifyEvent(MapEvent.class,
                    9713, total, total);

        } else {
            EventNotifyCenter.notifyEvent(MapEvent.class,
                    9713, current, total);
        }
    }

    /**
     * Clears the per-post fields and counters for the next publish; draft, draftKey and richEditor
     * are kept, which saveDraft depends on after onFailure.
     */
    private void resetState() {
        topicItem = null;
        isPosting = false;

        isRichDraft = false;
        mTitle = null;
        detailText = null;
        catId = 0;
        draftId = 0;
        topicType = 0;
        patchInfo = null;
        remindUsers = null;
        photos.clear();

        uploadTotal = 1;
        uploadedCount = 0;
        pollTicks = 0;
    }
}
