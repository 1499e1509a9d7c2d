// Stands in for the maker's FitMetrix API models (not to be had): the facility's zones and colours a class's metrics are drawn with.
// Its getters keep the one-letter names the app calls; the JSON fields are those of the v1 API's.
package com.mindbodyonline.fitmetrix.api.model.performancemetricsv2

import com.google.gson.annotations.SerializedName

class Settings(
    @SerializedName("COLORZONE0") private val colorZone0: String,
    @SerializedName("COLORZONE1") private val colorZone1: String,
    @SerializedName("COLORZONE2") private val colorZone2: String,
    @SerializedName("COLORZONE3") private val colorZone3: String,
    @SerializedName("COLORZONE4") private val colorZone4: String,
    @SerializedName("CYCLINGCOLORZONE0") private val cyclingColorZone0: String,
    @SerializedName("CYCLINGCOLORZONE1") private val cyclingColorZone1: String,
    @SerializedName("CYCLINGCOLORZONE2") private val cyclingColorZone2: String,
    @SerializedName("CYCLINGCOLORZONE3") private val cyclingColorZone3: String,
    @SerializedName("CYCLINGCOLORZONE4") private val cyclingColorZone4: String,
    @SerializedName("HRZONE0END") private val hrZone0End: Int,
    @SerializedName("HRZONE0START") private val hrZone0Start: Int,
    @SerializedName("HRZONE1END") private val hrZone1End: Int,
    @SerializedName("HRZONE1START") private val hrZone1Start: Int,
    @SerializedName("HRZONE2END") private val hrZone2End: Int,
    @SerializedName("HRZONE2START") private val hrZone2Start: Int,
    @SerializedName("HRZONE3END") private val hrZone3End: Int,
    @SerializedName("HRZONE3START") private val hrZone3Start: Int,
    @SerializedName("HRZONE4END") private val hrZone4End: Int,
    @SerializedName("HRZONE4START") private val hrZone4Start: Int,
    @SerializedName("POWERZONE0END") private val powerZone0End: Int,
    @SerializedName("POWERZONE0START") private val powerZone0Start: Int,
    @SerializedName("POWERZONE1END") private val powerZone1End: Int,
    @SerializedName("POWERZONE1START") private val powerZone1Start: Int,
    @SerializedName("POWERZONE2END") private val powerZone2End: Int,
    @SerializedName("POWERZONE2START") private val powerZone2Start: Int,
    @SerializedName("POWERZONE3END") private val powerZone3End: Int,
    @SerializedName("POWERZONE3START") private val powerZone3Start: Int,
    @SerializedName("POWERZONE4END") private val powerZone4End: Int,
    @SerializedName("POWERZONE4START") private val powerZone4Start: Int,
    @SerializedName("PTPZONE0END") private val ptpZone0End: Int,
    @SerializedName("PTPZONE0START") private val ptpZone0Start: Int,
    @SerializedName("PTPZONE1END") private val ptpZone1End: Int,
    @SerializedName("PTPZONE1START") private val ptpZone1Start: Int,
    @SerializedName("PTPZONE2END") private val ptpZone2End: Int,
    @SerializedName("PTPZONE2START") private val ptpZone2Start: Int,
    @SerializedName("PTPZONE3END") private val ptpZone3End: Int,
    @SerializedName("PTPZONE3START") private val ptpZone3Start: Int,
    @SerializedName("PTPZONE4END") private val ptpZone4End: Int,
    @SerializedName("PTPZONE4START") private val ptpZone4Start: Int,
    @SerializedName("RPMZONE0END") private val rpmZone0End: Int,
    @SerializedName("RPMZONE0START") private val rpmZone0Start: Int,
    @SerializedName("RPMZONE1END") private val rpmZone1End: Int,
    @SerializedName("RPMZONE1START") private val rpmZone1Start: Int,
    @SerializedName("RPMZONE2END") private val rpmZone2End: Int,
    @SerializedName("RPMZONE2START") private val rpmZone2Start: Int,
    @SerializedName("RPMZONE3END") private val rpmZone3End: Int,
    @SerializedName("RPMZONE3START") private val rpmZone3Start: Int,
    @SerializedName("RPMZONE4END") private val rpmZone4End: Int,
    @SerializedName("RPMZONE4START") private val rpmZone4Start: Int,
) {
    fun a() = colorZone0
    fun b() = colorZone1
    fun c() = colorZone2
    fun d() = colorZone3
    fun e() = colorZone4
    fun f() = cyclingColorZone0
    fun g() = cyclingColorZone1
    fun h() = cyclingColorZone2
    fun i() = cyclingColorZone3
    fun j() = cyclingColorZone4
    fun k() = hrZone0End
    fun l() = hrZone0Start
    fun m() = hrZone1End
    fun n() = hrZone1Start
    fun o() = hrZone2End
    fun p() = hrZone2Start
    fun q() = hrZone3End
    fun r() = hrZone3Start
    fun s() = hrZone4End
    fun t() = hrZone4Start
    fun u() = powerZone0End
    fun v() = powerZone0Start
    fun w() = powerZone1End
    fun x() = powerZone1Start
    fun y() = powerZone2End
    fun z() = powerZone2Start
    fun A() = powerZone3End
    fun B() = powerZone3Start
    fun C() = powerZone4End
    fun D() = powerZone4Start
    fun E() = ptpZone0End
    fun F() = ptpZone0Start
    fun G() = ptpZone1End
    fun H() = ptpZone1Start
    fun I() = ptpZone2End
    fun J() = ptpZone2Start
    fun K() = ptpZone3End
    fun L() = ptpZone3Start
    fun M() = ptpZone4End
    fun N() = ptpZone4Start
    fun O() = rpmZone0End
    fun P() = rpmZone0Start
    fun Q() = rpmZone1End
    fun R() = rpmZone1Start
    fun S() = rpmZone2End
    fun T() = rpmZone2Start
    fun U() = rpmZone3End
    fun V() = rpmZone3Start
    fun W() = rpmZone4End
    fun X() = rpmZone4Start
}
