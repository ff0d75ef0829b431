/*
 * Lays out the levels in one row, giving each cell an equal share of recyclerViewWidth. Each cell
 * shows as cleared, boss, current or upcoming, chosen from its status and its position. Item
 * clicks go to the registered listener with the bound index. Only the current level's bubble bobs:
 * binding it hands that bubble to one shared ValueAnimator, and cancelAnimation stops it and hides
 * the bubble.
 */
package com.common.walker.modules.home

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.walker.R
import com.common.walker.common.OnItemClickListener
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.utils.HBDisplayUtil

class BreakthroughAdapter(val data: List<BreakthroughInfo>) : RecyclerView.Adapter<BreakthroughAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null
    private var bubbleAnimator: ValueAnimator? = null
    private var animBubbleView: View? = null
    /**
     * Must be set before the first onCreateViewHolder, since cell width is taken from it; while it
     * is 0, every cell gets width 0.
     */
    var recyclerViewWidth = 0

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info: BreakthroughInfo = data[position]
        holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
            if (position != RecyclerView.NO_POSITION) {
                listener?.onClick(v!!, position)
            }
        })
        // Status 0 means cleared. It is checked before the last-item test, so a cleared last level
        // shows as cleared rather than as the boss.
        if (info.status == 0) {
            // 已过关
            holder.bubble.visibility = View.INVISIBLE
            holder.icon.setText("")
            holder.icon.setBackgroundResource(R.drawable.ic_checkin_coins_unselected)
            holder.desc.setTextColor(
                HBApplication.context.getResources().getColor(R.color.text_color_999999)
            )
            holder.desc.setText("已过关")
        } else {
            // Any last level that is not cleared shows as the boss, even when its status is 1, so
            // the bubble animation is not started for it.
            if (position == data.size - 1) {
                // 最后一关，boss战
                holder.bubble.visibility = View.VISIBLE
                holder.icon.setBackgroundResource(R.drawable.ic_checkin_gift)
                holder.icon.setText("")
                holder.desc.setText("BOSS战")
                holder.bubble.visibility = View.VISIBLE
                holder.bubble.setText("大礼包")
            } else if (info.status == 1) {
                // 当前关卡
                holder.bubble.visibility = View.VISIBLE
                holder.icon.setBackgroundResource(R.drawable.ic_checkin_double)
                holder.icon.setText("")
                holder.desc.setText("当前关卡")
                holder.bubble.visibility = View.VISIBLE
                holder.bubble.setText("+" + info.desc)
                // Only one bubble is tracked. Binding another status-1 cell moves the animation to
                // that cell, and the earlier bubble keeps its last translation.
                animBubbleView = holder.bubble
                startAnimation()
            } else {
                holder.bubble.visibility = View.INVISIBLE
                holder.icon.setBackgroundResource(R.drawable.ic_checkin_coins_selected)
                holder.icon.setText(info.desc)
                holder.desc.setText("第" + info.checkPoint + "关")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_breakthrough, parent, false)
        // Integer division splits the width evenly, so data must not be empty. For example, 700 px
        // over 6 levels gives cells of 116 px, leaving 4 px unused.
        val layoutParams = LinearLayout.LayoutParams(recyclerViewWidth / data.size, ViewGroup.LayoutParams.MATCH_PARENT)
        itemView.setLayoutParams(layoutParams)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bubble: TextView

        val icon: TextView

        val desc: TextView

        init {
            bubble = itemView.findViewById(R.id.bubble)
            icon = itemView.findViewById(R.id.icon)
            desc = itemView.findViewById(R.id.descTextView)
        }
    }

    /**
     * The previous animator is cancelled first, so only one animator at a time drives
     * animBubbleView.
     */
    private fun startAnimation() {
        if (bubbleAnimator != null) {
            bubbleAnimator!!.cancel()
        }
        // The bubble moves between 0 and 2 dp of downward translation, taking 800 ms each way and
        // reversing without end.
        val animatedValue: Float = HBDisplayUtil.dp2Px(HBApplication.context, 2f)
        bubbleAnimator = ValueAnimator.ofFloat(0f, animatedValue)
        bubbleAnimator!!.setRepeatCount(ValueAnimator.INFINITE)
        bubbleAnimator!!.setRepeatMode(ValueAnimator.REVERSE)
        bubbleAnimator!!.setDuration(800)
        bubbleAnimator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { value: ValueAnimator? ->
            if (animBubbleView != null) {
                animBubbleView!!.setTranslationY(value!!.getAnimatedValue() as Float)
            }
        })
        bubbleAnimator!!.start()
    }

    /**
     * Stops the bob and hides the tracked bubble. A later bind of a status-1 cell starts the
     * animation again.
     */
    fun cancelAnimation() {
        if (animBubbleView != null) {
            animBubbleView!!.setVisibility(View.INVISIBLE)
            animBubbleView = null
        }
        if (bubbleAnimator != null) {
            bubbleAnimator!!.cancel()
            bubbleAnimator = null
        }
    }
}
