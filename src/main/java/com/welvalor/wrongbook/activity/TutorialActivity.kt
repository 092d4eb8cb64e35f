/*
 * Shows a list of tutorial videos that the user can pull to refresh and tap to play. onCreate
 * wires the back button, observes the model's tutorialSuccess signal, installs a refresh listener
 * and then calls getTutorial once. Each time the signal fires, model.tutorial decides whether the
 * empty placeholder shows and becomes the data of a new TutorialAdapter. Tapping an item reports
 * it to the model through watch before a player is chosen.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.wrongbook.adapter.TutorialAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.TutorialActivityContainer
import com.welvalor.wrongbook.model.TutorialActivityModel
import com.welvalor.wrongbook.web.WebVideoActivity
import com.tencent.smtt.sdk.TbsVideo

class TutorialActivity : BaseActivity() {
    private val tutorialContainer: TutorialActivityContainer by lazy {
        TutorialActivityContainer(
            this@TutorialActivity
        )
    }
    val model: TutorialActivityModel by viewModels()
    override fun getStatusBarView(): View {
        return tutorialContainer.statusBar
    }

    override fun getBaseModel(): CoreModel? {
        return model
    }

    override fun getContainer(): View {
        return tutorialContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // back
        tutorialContainer.back.setOnClickListener { onBackPressed() }
        // The adapter is rebuilt on every emission, so each refresh replaces the whole list rather
        // than updating it in place.
        model.tutorialSuccess.observe(this) {
            if (model.tutorial.isEmpty()) {
                tutorialContainer.empty.visibility = View.VISIBLE
            } else {
                tutorialContainer.empty.visibility = View.INVISIBLE
            }
            tutorialContainer.content.adapter =
                TutorialAdapter(model.tutorial) {
                    model.watch(id)
                    // 加载导学视频
                    if (TbsVideo.canUseTbsPlayer(this@TutorialActivity) && href.contains(
                            ".mp4"
                        )
                    ) {
                        TbsVideo.openVideo(this@TutorialActivity, href)
                    } else {
                        WebVideoActivity.loadUrl(this@TutorialActivity, href, "播放视频")
                    }
                }
        }
        // 设置下拉刷新的监听
        tutorialContainer.refresh.setOnRefreshListener {
            // The spinner is hidden before the request starts, and the list changes later through
            // the tutorialSuccess observer.
            tutorialContainer.refresh.isRefreshing = false
            // 刷新列表
            model.getTutorial()
        }
        model.getTutorial()
    }
}
