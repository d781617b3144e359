/*
 * Shows at most one progress dialog at a time, built from view_progressbar with AppDialogTheme.
 * isPBRunning gates every call: a show while it is true does nothing, and only the two dismiss
 * methods clear it. So each dialog must be closed through this class before another can appear.
 * The three show methods differ in which context builds the dialog and how it can be cancelled.
 * pDialog holds the current dialog for either dismiss method.
 */
package app.sellador.`in`.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity

import javax.inject.Inject

class ProgressBarDialog @Inject constructor(private val context: Context) {

    private var pDialog: Dialog? = null
    private var mContext: Context? = context
    private var mBuilder: androidx.appcompat.app.AlertDialog.Builder? = null
    /**
     * True from a show until a dismiss.
     */
    private var isPBRunning = false

    fun showProgressBar(activity: BaseActivity) {
        if (!isPBRunning) {

            val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AppDialogTheme)
            builder.setView(R.layout.view_progressbar)
            pDialog = builder.create()
            pDialog!!.setCanceledOnTouchOutside(false)
            pDialog!!.show()
            isPBRunning = true
        }
    }

    /**
     * Same steps as the BaseActivity overload, but the dialog is built on whatever Context the
     * caller passes.
     */
    fun showProgressBar(context: Context) {
        if (!isPBRunning) {

            val builder = androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppDialogTheme)
            builder.setView(R.layout.view_progressbar)
            pDialog = builder.create()
            pDialog!!.setCanceledOnTouchOutside(false)
            pDialog!!.show()
            isPBRunning = true
        }
    }

    /**
     * Builds on the constructor's context instead of a caller's. setCancelable(false) also blocks
     * the back key, while the other two show methods only block outside touches.
     */
    fun showProgressBarDialog() {
        if (!isPBRunning) {
            mBuilder = androidx.appcompat.app.AlertDialog.Builder(mContext!!, R.style.AppDialogTheme)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val progress_alert_dialog_layout = inflater.inflate(R.layout.view_progressbar, null)
            mBuilder!!.setView(progress_alert_dialog_layout)
            // This dialog is kept in pDialog so either dismiss method closes it.
            mBuilder!!.setCancelable(false)
            // AlertDialog.Builder.show() creates and shows the dialog in one call and returns it.
            pDialog = mBuilder?.show()
            isPBRunning = true
        }

    }

    fun dismissProgressDialog() {
        // Dismisses the dialog and clears the flag so another dialog can be shown.
        if (isPBRunning) {
            pDialog?.dismiss()
            pDialog = null
            isPBRunning = false
        }
    }

    /**
     * Works like dismissProgressDialog while isPBRunning is true. Both do nothing when it is
     * false, so repeated calls have no effect.
     */
    fun dismisProgressBar() {

        if (isPBRunning) {
            // Expects pDialog set by one of the show methods.
            pDialog!!.dismiss()
            pDialog = null
            isPBRunning = false
        }
    }
}
