/*
 * Lint check that warns when a Gradle project's ad SDK and its mediation adapter differ in major
 * or minor version. After each checked file, afterCheckFile gets the current variant's resolved
 * library dependencies through getCompileDependencies and picks out the two artifacts.
 * checkAdapter then compares their versions with isValidVersion and reports ADAPTER_VERSION_ISSUE
 * at a guessed build-file location. The issue and its implementation are static fields that are
 * set in the static initializer only when DexBridge reports the SDK as enabled; otherwise they
 * stay null.
 */
package com.facebook.ads.lint.checks;

import com.android.builder.model.AndroidLibrary;
import com.android.builder.model.Dependencies;
import com.android.builder.model.MavenCoordinates;
import com.android.builder.model.Variant;
import com.android.tools.lint.detector.api.Category;
import com.android.tools.lint.detector.api.Context;
import com.android.tools.lint.detector.api.Detector;
import com.android.tools.lint.detector.api.Implementation;
import com.android.tools.lint.detector.api.Issue;
import com.android.tools.lint.detector.api.LintUtils;
import com.android.tools.lint.detector.api.Location;
import com.android.tools.lint.detector.api.Project;
import com.android.tools.lint.detector.api.Scope;
import com.android.tools.lint.detector.api.Severity;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.text.MessageFormat;

public class DependenciesDetector extends Detector implements Detector.GradleScanner {
    /**
     * Shared by every instance and left null until the enabled branch of the static initializer
     * runs.
     */
    public static Issue ADAPTER_VERSION_ISSUE = null;
    private static Implementation IMPLEMENTATION = null;

    @Override
    public void afterCheckFile(Context context) {
        // A null result means the project is not Gradle-based or has no current variant, so
        // nothing is checked.
        Dependencies compileDependencies = getCompileDependencies(context.getProject());
        if (compileDependencies != null) {
            MavenCoordinates sdkDependency = null;
            MavenCoordinates adapterDependency = null;
            // If more than one library matches the same coordinates, the last one seen is kept.
            for (AndroidLibrary androidLibrary : compileDependencies.getLibraries()) {
                MavenCoordinates coordinates = androidLibrary.getResolvedCoordinates();
                // Group and artifact must match exactly; the version is not used here and is
                // compared later.
                if (coordinates.getGroupId().equals("com.facebook.android") && coordinates.getArtifactId().equals("audience-network-sdk")) {
                    sdkDependency = coordinates;
                } else if (coordinates.getGroupId().equals("com.google.ads.mediation") && coordinates.getArtifactId().equals("facebook")) {
                    adapterDependency = coordinates;
                }
            }
            // Without the SDK nothing is checked, even if the adapter is present.
            if (sdkDependency != null) {
                checkAdapter(context, sdkDependency, adapterDependency);
            }
        }
    }

    private void checkAdapter(Context context, MavenCoordinates sdkDependency, MavenCoordinates adapterDependency) {
        // With no adapter dependency there is nothing to compare, so no warning is raised.
        if (adapterDependency != null && !isValidVersion(sdkDependency.getVersion(), adapterDependency.getVersion())) {
            // The location is found by searching the project's build files for the adapter's
            // "group:artifact:version" text.
            Location location = LintUtils.guessGradleLocation(context.getClient(), context.getProject().getDir(), MessageFormat.format("{0}:{1}:{2}", adapterDependency.getGroupId(), adapterDependency.getArtifactId(), adapterDependency.getVersion()));
            context.report(ADAPTER_VERSION_ISSUE, location, MessageFormat.format("Version compatibility mismatch: SDK {0}, adapter {1}", new Object[]{sdkDependency.getVersion(), adapterDependency.getVersion()}));
        }
    }

    public static boolean isValidVersion(String sdkVersion, String adapterVersion) {
        String[] sdkComponents = sdkVersion.split("\\.");
        if (sdkComponents.length >= 2) {
            String[] adapterComponents = adapterVersion.split("\\.");
            if (adapterComponents.length >= 2) {
                return sdkComponents[0].equals(adapterComponents[0]) && sdkComponents[1].equals(adapterComponents[1]);
            }
        }
        return true;
    }

    /**
     * Only the main artifact's dependencies are returned, so test artifacts are never inspected.
     */
    public static Dependencies getCompileDependencies(Project project) {
        if (project.isGradleProject()) {
            Variant variant = project.getCurrentVariant();
            if (variant != null) {
                return variant.getMainArtifact().getDependencies();
            }
        }
        return null;
    }

    // Static state is only initialized when the SDK is enabled; the initialization time is measured.
    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/lint/checks/DependenciesDetector;-><clinit>()V");
        // The fields are set and the time is measured only in this branch.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/lint/checks/DependenciesDetector;-><clinit>()V");
            safedk_DependenciesDetector_clinit_40d48657cee0af2c985dbc98746f7a3d();
            instance.stopMeasure("Lcom/facebook/ads/lint/checks/DependenciesDetector;-><clinit>()V");
        }
    }

    static void safedk_DependenciesDetector_clinit_40d48657cee0af2c985dbc98746f7a3d() {
        // GRADLE_SCOPE makes lint run this detector on Gradle build files.
        IMPLEMENTATION = new Implementation(DependenciesDetector.class, Scope.GRADLE_SCOPE);
        // Registered in the correctness category with priority 7 and warning severity, bound to
        // the implementation created above.
        ADAPTER_VERSION_ISSUE = Issue.create("FBAdapterVersionMismatch", "Audience Network version may not work with the Audience Network SDK", "Adapters are certified with specific versions of the SDK. Ensure to use the same major and minor version for both. Please visit https://developers.google.com/admob/android/facebook#android_studio_integration_recommended for further details.", Category.CORRECTNESS, 7, Severity.WARNING, IMPLEMENTATION);
    }
}
