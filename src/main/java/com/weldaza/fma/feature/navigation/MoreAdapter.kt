/*
 * Shows a list of MenuItem2 entries in a RecyclerView, with each row hosted in a ComposeView whose
 * content is set when the row is bound. getItemViewType maps each item's subtype to one of three
 * negative type ids, onCreateViewHolder turns that id into the matching holder, and
 * onBindViewHolder hands the item to that holder's bind. Taps in every row go through the one
 * shared listener, which is held weakly. setItems replaces the whole list and redraws all rows.
 */
package com.weldaza.fma.feature.navigation

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.compose.TextListItem
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.more.compose.MoreSignInView
import com.weldaza.fma.feature.more.compose.MoreUserHeaderView
import menu.MenuItem2
import menu.UserState
import java.lang.ref.WeakReference

class MoreAdapter : RecyclerView.Adapter<MoreAdapter.BaseViewHolder>() {
    companion object {
        /**
         * These ids are returned by getItemViewType and matched again in onCreateViewHolder, so
         * the two places must stay in step.
         */
        private const val MORE_ITEM_VIEW_TYPE_ID = -402
        private const val USER_BARCODE_VIEW_ITEM_VIEW_TYPE_ID = -401
        private const val SIGN_IN_VIEW_ITEM_VIEW_TYPE_ID = -400
    }

    /**
     * Read at tap time by every row and by the barcode row's click class. If nothing else holds
     * the lambda it can be collected, and taps then do nothing.
     */
    internal var listener: WeakReference<(MenuItem2) -> Unit>? = null
    private var items: List<MenuItem2> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = when(viewType) {
            MORE_ITEM_VIEW_TYPE_ID -> MoreItemViewHolder(ComposeView(parent.context))
            USER_BARCODE_VIEW_ITEM_VIEW_TYPE_ID -> UserBarcodeViewMoreItemViewHolder(ComposeView(parent.context))
            SIGN_IN_VIEW_ITEM_VIEW_TYPE_ID -> SignInMoreItemViewHolder(ComposeView(parent.context))
            else -> TODO()
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every row without diffing
     * individual items.
     */
    fun setItems(items: List<MenuItem2>) {
        this.items = items

        notifyDataSetChanged()
    }

    fun setListener(listener: (MenuItem2) -> Unit) {
        this.listener = WeakReference(listener)
    }

    override fun getItemCount() = items.size

    /**
     * EmptyMenuItem gets the sign-in row and UserBarcodeMenuItem gets the barcode header. Every
     * other subtype, for example SettingsMenuItem, gets -402 and a plain text row.
     */
    override fun getItemViewType(position: Int): Int {
        return when(this.items[position]) {
            is MenuItem2.EmptyMenuItem -> SIGN_IN_VIEW_ITEM_VIEW_TYPE_ID
            is MenuItem2.UserBarcodeMenuItem -> USER_BARCODE_VIEW_ITEM_VIEW_TYPE_ID
            else -> MORE_ITEM_VIEW_TYPE_ID
        }
    }

    /**
     * This common base lets onCreateViewHolder return any of the three holders, and lets
     * onBindViewHolder call bind without knowing the row type.
     */
    abstract class BaseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: MenuItem2)
    }

    inner class SignInMoreItemViewHolder(
        private val composeView: ComposeView
    ): BaseViewHolder(composeView) {
        /**
         * A tap on the sign-in view reports the bound item to the listener, and an 8 dp spacer
         * follows the view.
         */
        override fun bind(item: MenuItem2) {
            composeView.setContent {
                BmaTheme {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        MoreSignInView {
                            listener?.get()?.invoke(item)
                        }

                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }
    }

    inner class UserBarcodeViewMoreItemViewHolder(
        private val composeView: ComposeView
    ): BaseViewHolder(composeView) {
        override fun bind(item: MenuItem2) {
            // Only a barcode item carries the fields read below, so any other item returns here
            // without setting new content.
            if(item !is MenuItem2.UserBarcodeMenuItem) {
                return
            }

            // Requires userState to be LoggedInUserState, since any other state throws
            // ClassCastException here. The values are read once, before setContent.
            val userState = item.userState as UserState.LoggedInUserState
            val profileState = userState.userState
            val barcodeFormat = item.format
            val subscriberCheckInId = userState.subscriberClientCheckInId
            val locationName = item.locationName

            // the body of MoreAdapterUserBarcodeViewMoreItemViewHolderBindClosure (a Compose lambda written out as a class)
            composeView.setContent {
                BmaTheme {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        MoreUserHeaderView(null, profileState.firstName, profileState.lastName, subscriberCheckInId?.value, profileState.email, barcodeFormat, locationName, onClick = MoreAdapterUserBarcodeViewMoreItemViewHolderBindClosure1x1x1x1(this@MoreAdapter, item))
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }
    }

    inner class MoreItemViewHolder(
        private val composeView: ComposeView
    ): BaseViewHolder(composeView) {
        /**
         * A SignOutMenuItem gets an 8 dp gap above it. A divider is drawn under every row except
         * SettingsMenuItem and SignOutMenuItem.
         */
        override fun bind(item: MenuItem2) {
            composeView.setContent {
                BmaTheme {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        if(item is MenuItem2.SignOutMenuItem) {
                            Spacer(modifier = Modifier.height(8.dp))
                        }

                        // The tap passes the bound item to whatever listener the weak reference
                        // still holds at that moment.
                        TextListItem(title = item.title) {
                            listener?.get()?.invoke(item)
                        }

                        if(
                            item !is MenuItem2.SettingsMenuItem &&
                            item !is MenuItem2.SignOutMenuItem
                        ) {
                            ListItemDivider()
                        }
                    }
                }
            }
        }
    }
}
