/*
 * Stand-in for CameraX's camera-camera2 implementation (androidx.camera.camera2.Camera2Config), which
 * CameraX finds through the manifest's MetadataHolderService entry. The phone here gives no camera
 * frames: the factory reports no camera, so binding a camera fails as on a phone without one and a
 * capture ends in ImageCapture's error callback. A picture is handed in where the app asks for one.
 */
package androidx.camera.camera2

import android.content.Context
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.CameraXConfig
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.AttachedSurfaceInfo
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CameraThreadConfig
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.internal.StreamSpecsCalculator
import android.util.Size

/**
 * Wires CameraX to a factory, surface manager and coordinator that know no camera, in place of the
 * real Camera2Config's Camera2-backed ones. The surface manager throws IllegalArgumentException
 * for any camera id, and UseCaseConfigFactory.EMPTY_INSTANCE gives no default use-case config,
 * where Camera2's factory supplies one. The coordinator reports no concurrent cameras and ignores
 * its listeners.
 */
object Camera2Config {
    @JvmStatic
    fun defaultConfig(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _: Context, _: CameraThreadConfig, _: CameraSelector?, _: Long, _: CameraXConfig?, _: StreamSpecsCalculator? -> NoCameraFactory() }
        .setDeviceSurfaceManagerProvider { _, _, _ -> NoSurfaceManager() }
        .setUseCaseConfigFactoryProvider { UseCaseConfigFactory.EMPTY_INSTANCE }
        .build()

    class DefaultProvider : CameraXConfig.Provider {
        override fun getCameraXConfig(): CameraXConfig = defaultConfig()
    }

    private class NoCameraFactory : CameraFactory {
        private val coordinator = NoCoordinator()
        override fun getCamera(cameraId: String): CameraInternal = throw CameraUnavailableException(CameraUnavailableException.CAMERA_ERROR, "no camera: $cameraId")
        override fun getAvailableCameraIds(): Set<String> = emptySet()
        override fun getCameraCoordinator(): CameraCoordinator = coordinator
        override fun getCameraManager(): Any? = null
        override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> = ConstantObservable.withValue(emptyList())
        override fun onCameraIdsUpdated(cameraIds: List<String>) {}
    }

    private class NoSurfaceManager : CameraDeviceSurfaceManager {
        override fun transformSurfaceConfig(cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: StreamUseCase): SurfaceConfig =
            throw IllegalArgumentException("no camera: $cameraId")
        override fun getSuggestedStreamSpecs(
            cameraMode: Int, cameraId: String, existingSurfaces: List<AttachedSurfaceInfo>,
            newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
            isPreviewStabilizationOn: Boolean, hasVideoCapture: Boolean, isFeatureComboInvocation: Boolean, findMaxSupportedFrameRate: Boolean
        ): SurfaceStreamSpecQueryResult = throw IllegalArgumentException("no camera: $cameraId")
        override fun onCamerasUpdated(cameraIds: List<String>) {}
    }

    private class NoCoordinator : CameraCoordinator {
        private var mode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED
        override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
        override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = emptyList()
        override fun setActiveConcurrentCameraInfos(cameraInfos: List<CameraInfo>) {}
        override fun getPairedConcurrentCameraId(cameraId: String): String? = null
        override fun getCameraOperatingMode(): Int = mode
        override fun setCameraOperatingMode(cameraOperatingMode: Int) { mode = cameraOperatingMode }
        override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun shutdown() {}
        override fun onCamerasUpdated(cameraIds: List<String>) {}
    }
}
