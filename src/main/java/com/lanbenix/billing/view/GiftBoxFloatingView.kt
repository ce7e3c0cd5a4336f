package com.lanbenix.billing.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lanbenix.billing.R
import com.lanbenix.billing.ext.millisUntil
import app.sale.SaleStage
import app.sale.SaleStagesHelper
import kotlin.math.sqrt

/**
 * Draggable gift box that snaps to the left or right edge of its parent, opens on a tap, and
 * removes itself when the current sale stage ends or the close button is pressed.
 */
class GiftBoxFloatingView : FrameLayout {

    enum class Anchor {
        START, END
    }

    private var parentView: ViewGroup? = null
    private var onClickListener: (() -> Unit)? = null
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    private var dragged: Boolean = false
    private var touching: Boolean = false
    private var dragDistance: Float = 0f
    private var iconSize: Int = 200
    private var location: Anchor = Anchor.END

    private var animationView: LottieAnimationView? = null
    private var closeButton: ImageView? = null

    private val handler = Handler(Looper.getMainLooper())

    private val touchSlop = 10

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        parentView: ViewGroup,
        iconSize: Int,
        onClick: () -> Unit
    ) : this(
        context, parentView, iconSize, Anchor.END, onClick
    )

    constructor(
        context: Context,
        parentView: ViewGroup,
        onClick: () -> Unit
    ) : this(context, parentView, 200, Anchor.END, onClick)

    constructor(
        context: Context,
        parentView: ViewGroup,
        iconSize: Int,
        initialLocation: Anchor,
        onClick: () -> Unit
    ) : super(
        context
    ) {
        // This is the View overload that takes a listener, not the lambda setter, so the tap
        // callback is kept separate from the framework click handling.
        setOnClickListener(null)
        this.parentView = parentView
        this.iconSize = iconSize
        this.location = initialLocation
        onClickListener = onClick
        init(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Clear the default click listener
        setOnClickListener(null)

        // Parse custom attributes (usually through xml)
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.GiftBoxFloatingView, defStyleAttr, 0
            )
            iconSize = attributes.getDimensionPixelSize(R.styleable.GiftBoxFloatingView_size, iconSize)
            val types = Anchor.values()
            val locationInt = attributes.getInt(R.styleable.GiftBoxFloatingView_location, location.ordinal)
            // An out-of-range value from the XML attribute leaves the default END anchor in place.
            location = if (locationInt in 0..types.lastIndex) types[locationInt] else location
            attributes.recycle()
        }
        init(context, attrs)
    }

    private fun isWithinTapRadius(x: Float, y: Float): Boolean {
        val dx = x - touchDownX
        val dy = y - touchDownY
        // Squared distances are compared so no square root is needed; with a slop of 10 a tap must
        // stay under 10 px of the down point.
        return dx * dx + dy * dy < touchSlop * touchSlop
    }

    // Handle touch events of the floating view.

    private fun startDrag(x: Float, y: Float) {
        // View is being touched so change transparency
        alpha = 0.9F
        // We are now dragging the view, so set the flag
        touching = true
        // Cleared on each press so that a previous drag does not turn this press into a snap.
        dragged = false
        // Reset original touch coordinates
        touchDownX = x
        touchDownY = y
        // Start tracking drag distance
        dragDistance = 0F

        // We may need to update the parent container size here if it's
        // resized after the view is initialized
        val parent = parentView ?: parent as? ViewGroup
        // The parent size is read again here because it may have changed since the initial layout.
        parent?.let {
            parentHeight = it.height
            parentWidth = it.width
        }
    }

    private fun moveDrag(x: Float, y: Float) {
        // Calculate move deltas
        val dx = x - touchDownX
        val dy = y - touchDownY
        // Distance from the last touch position
        dragDistance = sqrt(dx * dx + dy * dy)
        // Once the slop is crossed the gesture stays a drag until the next down event, even if the
        // finger comes back.
        if (dragDistance > touchSlop) {
            dragged = true
        }
        if (dragged) {
            // Apply move delta resulting x,y coordinates
            var newX = this.x + dx
            var newY = this.y + dy

            // Make sure the view stays within the parent's bounds
            newX = newX.coerceIn(0F, (parentWidth - width).toFloat())
            newY = newY.coerceIn(0F, (parentHeight - height).toFloat())

            // Update view position
            this.x = newX
            this.y = newY

            // Update touch position
            touchDownX = x
            touchDownY = y
        }
    }

    private fun finishTouch(x: Float, y: Float) {
        // Reset transparency
        alpha = 1F

        // Handle click or snap to edge
        if (!dragged && isWithinTapRadius(x, y)) {
            // Handle click event
            onClickListener?.invoke()
        } else {
            // Regular touch action has now ended
            isPressed = false
            // Snap the view to either the left or right side of the screen
            snapToEdge(x)
        }
    }


    private fun isAtEdge(): Boolean {
        // A fresh press on a view resting at 0 or at the right limit counts as at the edge, which
        // lets the default touch handling decide if the event is consumed.
        return !dragged && (x == 0F || x == (parentWidth - width).toFloat())
    }

    private fun snapToEdge(x: Float) {
        // Move the view to either the left or right side of the screen with animation
        val toX = if (x >= parentWidth / 2) {
            // The view was dropped on the right side
            (parentWidth - width).toFloat()
        } else {
            // The view was dropped on the left side
            0F
        }
        // NOTE: We're ignoring vertical position

        // Animate position change of the view
        val animator = ObjectAnimator.ofFloat(this, "x", this.x, toX)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 500
        animator.start()
    }

    private fun dismiss() {
        try {
            this.removeAllViews()
            parentView?.removeView(this)
            // Pending callbacks are dropped so the auto-hide cannot run a second time after a
            // manual dismiss.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Add elevation shadow
        elevation = 10f
        // Inside a constructor the view normally has no parent yet, so the attach listener below
        // fills this in later.
        if (parentView == null && parent is ViewGroup) {
            parentView = parent as ViewGroup
        }

        // Add the animation and the close button to the root frame layout
        addAnimationView(context)
        addCloseButton(context)


        // Position is set after a layout pass so the parent's size is known
        if (parentView != null) {
            positionOnLayout()
        } else if (!isAttachedToWindow) {
            // Position the bubble when attached to window
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (parentView == null && parent is ViewGroup) {
                        parentView = parent as ViewGroup
                    }
                    if (parentView != null) {
                        positionOnLayout()
                    }
                    // One-shot; removed after the first attach.
                    removeOnAttachStateChangeListener(this)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }

        setupTouchListener()
        setAutoHide()
    }

    fun setOnClickListener(onClick: () -> Unit) {
        this.onClickListener = onClick
    }

    private fun positionOnLayout() {
        // Positioning waits for a global layout so that both the parent size and this view's size
        // are known.
        val parent = parentView ?: parent as? ViewGroup ?: return
        val observer = parent.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parentWidth = parent.width
                parentHeight = parent.height
                val x = if (location == Anchor.START) {
                    0F
                } else {
                    // END
                    (parentWidth - width).toFloat()
                }
                // Rests the view one icon size above the bottom edge counted twice, for example a
                // 1000 px tall parent with a 200 px icon gives y = 1000 − 200 − 400 = 400.
                val y = (parentHeight - height).toFloat() -
                        iconSize * 2
                // Set final position
                setX(x)
                setY(y)
                // Unsubscribe for further layout passes
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun setAutoHide() {
        val result = SaleStagesHelper.getCurrentSale(context)
        val saleStage = result.first
        val saleWindow = result.second
        // Without an active sale stage and its window, the view never hides on its own.
        if (saleStage == null || saleWindow == null) return

        // Hides the view at the end time of the current stage.
        val delayMillis = saleWindow.second.millisUntil()
        handler.postDelayed({
            dismiss()
        }, delayMillis)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        setOnTouchListener { _, event ->
            // Get actual coordinates rather than relative coordinates within the view itself
            val x = event.rawX
            val y = event.rawY

            // Determine the action based on the motion event
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> startDrag(x, y)
                MotionEvent.ACTION_UP -> finishTouch(x, y)
                MotionEvent.ACTION_MOVE -> moveDrag(x, y)
                // A parent that takes the gesture over ends it as a drag: no tap, snap to an edge.
                MotionEvent.ACTION_CANCEL -> { dragged = true; finishTouch(x, y) }
            }

            // Consume the event unless the view rests at an edge and the default handling declines it
            !isAtEdge() || super.onTouchEvent(event)
        }
    }

    private fun addAnimationView(context: Context) {
        animationView = LottieAnimationView(context)
        val result = SaleStagesHelper.getCurrentSale(context)
        val stage: SaleStage? = result.first
        stage?.let {
            // Without a current sale the Lottie view has no animation set.
            animationView?.setAnimation(it.giftBoxResId)
        }
        animationView?.setRepeatCount(LottieDrawable.INFINITE)
        animationView?.playAnimation()
        animationView?.let {
            it.layoutParams = LayoutParams(iconSize, iconSize)
            addView(it)
        }
    }

    private fun addCloseButton(context: Context) {
        closeButton = ImageView(context).apply {
            // Set a default icon
            setImageResource(R.drawable.ic_close)
            // Apply size, keeping a square aspect ratio
            val closeSize = iconSize / 3
            val layoutParams = LayoutParams(
                closeSize,
                closeSize
            )
            layoutParams.gravity = Gravity.END or Gravity.TOP
            layoutParams.setMargins(8, 8, 8, 8)
            setLayoutParams(layoutParams)
            // Add some padding to make sure we can easily press the button
            setPadding(10, 10, 10, 10)
            setOnClickListener {
                dismiss()
            }
        }
        // It is added after the animation, so it is drawn on top of it in the top-end corner.
        addView(closeButton)
    }
}
