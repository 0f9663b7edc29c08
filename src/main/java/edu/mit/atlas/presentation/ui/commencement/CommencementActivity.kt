/*
 * Shows a commencement status screen. On creation it loads two images, then fetches the status on
 * threadPostBackground. On success it fills the views on the UI thread and either opens
 * CommencementCelebrateActivity or schedules another fetch 10 s later through pollHandler. Polling
 * continues until a shared-preference flag is set or the activity is destroyed. statusResponse is
 * written by the fetch and read by all view setup and click handlers, so those run only after a
 * successful fetch. A non-success status or any exception shows a toast and closes the screen.
 */
package edu.mit.atlas.presentation.ui.commencement

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialog
import edu.mit.atlas.R
import edu.mit.atlas.application.CommencementApiService
import edu.mit.atlas.domain.api.ApiResponseStatus
import edu.mit.atlas.domain.commencement.CommencementStatusRequestResponse
import edu.mit.atlas.infrastructure.SettingServiceImpl
import edu.mit.atlas.presentation.ui.MenuBaseActivity
import android.graphics.drawable.Drawable

class CommencementActivity : MenuBaseActivity() {

    private lateinit var commencementApiService: CommencementApiService
    private lateinit var statusResponse: CommencementStatusRequestResponse
    /**
     * Handler() with no looper argument binds to the creating thread's looper, here the main
     * thread. It only holds scheduled polls.
     */
    private val pollHandler = Handler()

    override fun onDestroy() {
        // A null token removes every pending callback and message, so no queued poll calls
        // makeApiCall after destruction.
        pollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commencement)
        supportActionBar?.hide()

        init()

        // Must be assigned before makeApiCall below, because the posted background task reads it.
        commencementApiService = CommencementApiService(this)

        // Commencement images
        loadImages()

        // Commencement API call
        makeApiCall()
    }

    /**
     * Both loads are enqueued asynchronously with the views as targets, so they neither block
     * onCreate nor depend on the status call.
     */
    private fun loadImages() {
        //  TIM images
        findViewById<ImageView>(R.id.img_background).apply {
            Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                            .data(R.drawable.commencement_background_new)
                            .target(this)
                            .build()
            )
        }

        // TIM hat images
        findViewById<ImageView>(R.id.imageView9).apply {
            Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                            .data(R.drawable.tim_graduation_tall)
                            .target(this)
                            .build()
            )
        }
    }

    // Repeated API calls
    private fun makeApiCall() {
        // Captured by the background lambda and changed only inside runOnUiThread.
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // With ?. a null threadPostBackground skips the request entirely, leaving the progress bar
        // showing.
        threadPostBackground?.post {
            try {
                // Runs off the UI thread; any exception thrown here is caught below and handled
                // like a non-success status.
                val response = commencementApiService.commencementApi.commencementStatus
                if (response.status == ApiResponseStatus.SUCCESS) {
                    // Set before the UI block so the view setup and later click handlers read this
                    // response.
                    statusResponse = response
                    // Every successful poll reruns the setup, so texts, visibility and listeners
                    // follow the newest response.
                    runOnUiThread {
                        addGradientToYear()
                        addOnClickListener()
                        progressBar.visibility = View.GONE
                        // If user is graduating, show the celebrate screen
                        if (response.isCelebrate) {
                            // This activity is not finished here, and no further poll is scheduled
                            // on this branch.
                            startActivity(Intent(this, CommencementCelebrateActivity::class.java))
                        } else {
                            // If the user has seen the celebrate ui, don't repeat the api call
                            val sharedPreference = applicationContext.getSharedPreferences(getString(R.string.commencement_shared_pref), Context.MODE_PRIVATE)
                            // The flag is written true by CommencementCelebrateActivity. It
                            // defaults to false when absent, so polling continues.
                            val commencementFinished = sharedPreference.getBoolean(getString(R.string.commencement_key), false)
                            // isDestroyed prevents scheduling after destruction, since onDestroy
                            // only clears callbacks already queued.
                            if (!commencementFinished && !isDestroyed) {
                                // This Handler is created with the activity on the main thread, so
                                // it binds to the main looper. The delayed call then posts a new
                                // request to the background thread 10000 ms (10 s) later.
                                pollHandler.postDelayed({
                                    makeApiCall()
                                }, 10000L)
                            }
                        }
                    }
                } else {
                    // A failed poll closes the screen even after earlier polls succeeded.
                    somethingWentWrong()
                }
            } catch (e: Exception) {
                somethingWentWrong()
            }
        }
    }

    private fun somethingWentWrong() {
        // Called from the background thread, so the toast and finish are moved to the UI thread.
        runOnUiThread {
            Toast.makeText(applicationContext, "Something went wrong", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun addGradientToYear() {
        val textView = findViewById<TextView>(R.id.tv_gradient)
        textView.visibility = View.VISIBLE
        textView.text = statusResponse.year.toString()

        val paint = textView.paint
        // Pixel width of the year text with this paint. The gradient runs from (0,0) to (width,
        // textSize), diagonally across the text.
        val width = paint.measureText(textView.text.toString())

        // With null positions the three colours are spread evenly at 0, 0.5 and 1. CLAMP repeats
        // the edge colours beyond that range.
        val textShader: Shader = LinearGradient(0f, 0f, width, textView.textSize,
            intArrayOf(
                Color.parseColor("#FFC11735"),
                Color.parseColor("#FFA01D7C"),
                Color.parseColor("#FF1C2687")
            ), null, Shader.TileMode.CLAMP)
        textView.paint.shader = textShader
    }

    /**
     * Sets the text and visibility of each section from statusResponse.ui, as well as attaching
     * click handlers.
     */
    private fun addOnClickListener() {
        // Invitation Text
        findViewById<TextView>(R.id.tv_invite).apply {
            text = statusResponse.ui.title.text
            visibility = if (statusResponse.ui.title.isVisible) View.VISIBLE else View.GONE
        }

        // Yes, you're invited text
        findViewById<TextView>(R.id.tv_invited).apply {
            text = statusResponse.ui.subtitle.text
            visibility = if (statusResponse.ui.subtitle.isVisible) View.VISIBLE else View.GONE
        }

        // RSVP Button
        findViewById<TextView>(R.id.tv_rsvp).apply {
            text = statusResponse.ui.button.text
            visibility = if (statusResponse.ui.button.isVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                showBottomSheet()
            }
        }

        // Pickup Location
        findViewById<View>(R.id.view_pickup).apply {
            // statusResponse is read at click time, so the latest polled location is sent.
            setOnClickListener {
                val intent = Intent(
                    this@CommencementActivity,
                    CommencementMapActivity::class.java
                )
                intent.putExtra(CommencementMapActivity.LATITUDE_INTENT, statusResponse.location.latitude)
                intent.putExtra(CommencementMapActivity.LONGITUDE_INTENT, statusResponse.location.longitude)
                startActivity(intent)
            }
            // One value is shared by the row, both of its icons and its label.
            val visibility = if (statusResponse.ui.pickupLocation.isVisible) View.VISIBLE else View.GONE
            this.visibility = visibility
            this@CommencementActivity.findViewById<View>(R.id.imageView14).visibility = visibility
            this@CommencementActivity.findViewById<View>(R.id.imageView15).visibility = visibility
            this@CommencementActivity.findViewById<TextView>(R.id.tv_pickup).apply {
                this.visibility = visibility
                text = statusResponse.ui.pickupLocation.text
            }

            // Any non-null extra hides imageView15. The row becomes unclickable only when extra
            // equals "noclick" exactly. This must come after setOnClickListener, which makes the
            // view clickable again.
            if (statusResponse.ui.pickupLocation.extra != null) {
                isClickable = !statusResponse.ui.pickupLocation.extra.equals("noclick")
                this@CommencementActivity.findViewById<View>(R.id.imageView15).visibility = View.GONE
            }
        }

        // More Info
        findViewById<View>(R.id.view_learn).apply {
            val tvLearn = this@CommencementActivity.findViewById<TextView>(R.id.tv_learn)
            tvLearn.text = statusResponse.ui.more.text
            val visibility = if (statusResponse.ui.more.isVisible) View.VISIBLE else View.GONE
            this@CommencementActivity.findViewById<ImageView>(R.id.imageView16).visibility = visibility
            this@CommencementActivity.findViewById<ImageView>(R.id.imageView17).visibility = visibility
            tvLearn.visibility = visibility
            this.visibility = visibility
            setOnClickListener {
                // The extra text is parsed as the URI for an ACTION_VIEW intent when clicked.
                val uri: Uri = Uri.parse(statusResponse.ui.more.extra)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
    }

    /**
     * Each call builds a new, non-draggable dialog and a new image request.
     */
    private fun showBottomSheet() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.activity_commencement_pickup)
        val imageView = dialog.findViewById<ImageView>(R.id.image_pickup)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progress_bar)
        val settings = SettingServiceImpl(this)
        // Requests the image at the base URL's commencement-v1/qr path with an Authorization
        // header. The !! throws NullPointerException if no token is stored.
        val request = ImageRequest.Builder(applicationContext)
            .data("${settingService.settings.baseUrl}/commencement-v1/qr")
            .addHeader("Authorization", settings.authAccessToken!!)
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {

                }

                // Only success hides the spinner. onStart and onError do nothing, so after an
                // error the spinner keeps showing.
                override fun onSuccess(result: Drawable) {
                    imageView?.setImageDrawable(result)
                    progressBar?.visibility = View.GONE
                }

                override fun onError(error: Drawable?) {

                }
            })
            .build()
        // Enqueued before the dialog is shown; the image arrives asynchronously into the dialog's
        // views.
        Coil.imageLoader(this).enqueue(request)
        dialog.behavior.isDraggable = false
        dialog.show()
    }
}
