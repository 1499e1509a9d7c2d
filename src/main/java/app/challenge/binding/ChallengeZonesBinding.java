/*
 * Binds a scroll-view layout holding three zone views: brand, challenge and information. bind
 * finds each one under the given root and keeps them in public fields. There is no inflate here,
 * so callers inflate the layout themselves and pass its root to bind. That root must be a
 * ScrollView, since bind casts it. A missing zone stops the lookups and raises an error naming its
 * resource id.
 */
package app.challenge.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.stripe3ds2.views.BrandZoneView;
import com.stripe.android.stripe3ds2.views.ChallengeZoneView;
import com.stripe.android.stripe3ds2.views.InformationZoneView;

import res.R;

public final class ChallengeZonesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BrandZoneView brandZone;

  @NonNull
  public final ChallengeZoneView challengeZone;

  @NonNull
  public final InformationZoneView informationZone;

  private ChallengeZonesBinding(@NonNull ScrollView rootView, @NonNull BrandZoneView brandZone,
      @NonNull ChallengeZoneView challengeZone, @NonNull InformationZoneView informationZone) {
    this.rootView = rootView;
    this.brandZone = brandZone;
    this.challengeZone = challengeZone;
    this.informationZone = informationZone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Lookups run brand, then challenge, then information; the first that comes back null is the one
   * named in the exception.
   */
  @NonNull
  public static ChallengeZonesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.brand_zone;
      BrandZoneView brandZone = ViewBindings.findChildViewById(rootView, id);
      if (brandZone == null) {
        break missingId;
      }

      id = R.id.challenge_zone;
      ChallengeZoneView challengeZone = ViewBindings.findChildViewById(rootView, id);
      if (challengeZone == null) {
        break missingId;
      }

      id = R.id.information_zone;
      InformationZoneView informationZone = ViewBindings.findChildViewById(rootView, id);
      if (informationZone == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ScrollView, which can only
      // happen after all three zones were found.
      return new ChallengeZonesBinding(
          (ScrollView) rootView, brandZone, challengeZone, informationZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
