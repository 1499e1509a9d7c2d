/*
 * Hosts the buy flow's navigation, and on a fresh launch whose extras carry keys prefixed for the
 * POS services fragment, it rebuilds the buy graph to start at the POS services destination.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.navigation.findNavController
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R

class BuyServicesActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_buy)

        // This runs only on first creation, because on recreation the nav controller restores its
        // own back stack and calling setGraph again would reset it.
        if (savedInstanceState == null) {
            intent.extras?.takeIf { it.keySet().any { key -> key.startsWith("posServicesFragment_ARG_") } }?.let {
                // Start on the POS services screen, passing the launch extras as its arguments
                val navHost = findNavController(R.id.posCategoriesFragment)
                val inflater = navHost.navInflater
                val graph = inflater.inflate(R.navigation.buy_nav)
                graph.setStartDestination(R.id.buyServicesFragmentPos)
                navHost.setGraph(graph, it)
            }
        }
    }
}
