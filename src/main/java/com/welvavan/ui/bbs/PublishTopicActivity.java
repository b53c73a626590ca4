package com.welvavan.ui.bbs;

import com.welvavan.data.topic.PostDraft;
import com.welvavan.module.topic.PublishTopicHandler;

/**
 * The publish screen of a category (UiHelper.openTopicPublish): the topic goes to
 * PublishTopicHandler, which uploads its photos, posts it and keeps the draft if that fails;
 * the screen closes at once and the list shows the topic while it is posted.
 */
public class PublishTopicActivity extends PublishTopicBaseActivity {

    private static final String DRAFT_KEY = "PublishTopic";

    @Override
    protected String getDraftKey() {
        return DRAFT_KEY;
    }

    @Override
    protected void fillDraft(PostDraft draft) {
        draft.setTagId(selectedTagId);
        draft.setRemindUsers(remindUsers);
        if (richMode) {
            draft.setTitle(richEditor.getTitle());
            draft.setDetails(richEditor.getPlainText());
            draft.setRichInfos(richEditor.getEditItemInfos());
        } else {
            draft.setTitle(titleEdit.getText().toString());
            draft.setDetails(contentEdit.getText().toString());
            draft.setPhotos(photoWall.getExistPhotos());
        }
    }

    /** The title, text, photos, tag and reminded friends of a plain draft. */
    @Override
    protected void restoreDraft(PostDraft draft) {
        titleEdit.setText(draft.getTitle());
        contentEdit.setText(draft.getDetails());
        if (draft.getPhotos() != null) {
            photoWall.setPhotos(draft.getPhotos(), true);
        }
        if (draft.getRemindUsers() != null) {
            remindUsers.clear();
            remindUsers.addAll(draft.getRemindUsers());
        }
        for (int i = 0; tagList != null && i < tagList.size(); i++) {
            if (tagList.get(i).ID == draft.getTagId()) {
                onTagSelected(draft.getTagId(), tagList.get(i).name);
            }
        }
    }

    @Override
    public void submitToServer() {
        PostDraft draft = new PostDraft();
        draft.setRich(richMode ? 1 : 0);
        fillDraft(draft);
        PublishTopicHandler.getInstance().publish(draft, richEditor, null, patchEdit.getText().toString(), catId, 0,
                getDraftKey());
        // The handler keeps or clears the draft from here on.
        setSubmitSucceeded(true);
        setPreSubmitted(true);
        finish();
    }
}
