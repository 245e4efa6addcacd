package com.selrilin.moyou.ui;

import com.selrilin.moyou.ui.adapters.ExpressionAdapter;

/** 表情点击监听: the reply box takes smileys and the delete key as the topic screen's does. */
class ForumDetailExpressionClickListener extends TopicDetailSmileItemClickListener {

    ForumDetailExpressionClickListener(ForumDetailBaseActivity activity, ExpressionAdapter adapter) {
        // inputEdit is read once here, so it must already be set, and a later replacement is not
        // seen.
        super(activity.inputEdit, adapter);
    }
}
