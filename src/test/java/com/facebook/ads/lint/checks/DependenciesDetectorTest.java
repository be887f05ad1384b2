/*
 * Runs DependenciesDetector.afterCheckFile on a mocked Gradle project whose current variant lists
 * two libraries: audience-network-sdk and its mediation adapter. The mocked lint Context then
 * shows whether a version-mismatch issue was reported. A pair with the same major and minor
 * version gives no report. An adapter of another minor version gives one report, with id
 * FBAdapterVersionMismatch and a message naming both versions.
 */
package com.facebook.ads.lint.checks;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.android.builder.model.AndroidLibrary;
import com.android.builder.model.Dependencies;
import com.android.builder.model.Variant;
import com.android.tools.lint.detector.api.Context;
import com.android.tools.lint.detector.api.Issue;
import com.android.tools.lint.detector.api.Location;
import com.android.tools.lint.detector.api.Project;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DependenciesDetectorTest {

    @Rule
    public TemporaryFolder projectDir = new TemporaryFolder();

    /** Runs the detector, as lint does after a build file, on a Gradle project with this SDK and adapter. */
    private Context check(String sdkVersion, String adapterVersion) {
        Project project = mock(Project.class);
        when(project.isGradleProject()).thenReturn(true);
        when(project.getDir()).thenReturn(projectDir.getRoot());
        // Deep stubs let variant.getMainArtifact().getDependencies() return a mock without
        // stubbing each step, and the next lines reach that mock to stub its libraries.
        Variant variant = mock(Variant.class, RETURNS_DEEP_STUBS);
        when(project.getCurrentVariant()).thenReturn(variant);
        List<AndroidLibrary> libraries = Arrays.asList(library("com.facebook.android", "audience-network-sdk", sdkVersion),
                library("com.google.ads.mediation", "facebook", adapterVersion));
        Dependencies dependencies = variant.getMainArtifact().getDependencies();
        doReturn(libraries).when(dependencies).getLibraries();
        // getProject() is final in lint 26; the mock maker is Mockito's inline one.
        Context context = mock(Context.class);
        when(context.getProject()).thenReturn(project);

        new DependenciesDetector().afterCheckFile(context);
        return context;
    }

    private static AndroidLibrary library(String group, String artifact, String version) {
        // Deep stubs supply getResolvedCoordinates(), so only the group, artifact and version need
        // stubbing.
        AndroidLibrary library = mock(AndroidLibrary.class, RETURNS_DEEP_STUBS);
        when(library.getResolvedCoordinates().getGroupId()).thenReturn(group);
        when(library.getResolvedCoordinates().getArtifactId()).thenReturn(artifact);
        when(library.getResolvedCoordinates().getVersion()).thenReturn(version);
        return library;
    }

    @Test
    public void reportsOnlyAnAdapterOfAnotherMinorVersion() {
        Context matching = check("4.99.1", "4.99.1.0");
        verify(matching, never()).report(any(Issue.class), any(Location.class), anyString());

        // The adapter's minor 28 differs from the SDK's 99, so exactly this message is expected.
        Context mismatching = check("4.99.1", "4.28.1.0");
        ArgumentCaptor<Issue> issue = ArgumentCaptor.forClass(Issue.class);
        verify(mismatching).report(issue.capture(), any(Location.class),
                eq("Version compatibility mismatch: SDK 4.99.1, adapter 4.28.1.0"));
        assertEquals("FBAdapterVersionMismatch", issue.getValue().getId());
    }
}
