/*
 * Drives one camera through the legacy Android Camera API: it finds which preview sizes work,
 * opens a camera to preview into a TextureView, and starts autofocus. initialize must supply the
 * config and context before startPreview runs, because startPreview reads config.fps and
 * config.reverseTopBottom and writes config.bitDepth; setPreview supplies the requested size and
 * view. probeCameras lowers maxWidth/maxHeight to the smallest HIGH profile size. When fewer than
 * four entries are cached, it also tests five fixed sizes and records each result in
 * cameraInfoList. That list is saved through GuiPreferenceHelper as space-separated "width height
 * flag" triples and read back by refreshCameraInfoList.
 */
package audio;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.view.TextureView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntPairParcel;

import java.util.ArrayList;
import java.util.List;

public final class VideoCameraController {

  /**
   * Set by the constructor and cleared by uninitialize, so it holds only the most recently
   * constructed controller.
   */
  private static VideoCameraController instance;

  iMeRuLogger logger             = iMeRuLogger.getLogger("VideoController");
  /**
   * Set by initialize; startPreview dereferences it, so initialize must run before startPreview.
   */
  private VideoController2 config = null;
  private Context context         = null;
  /**
   * Requested preview size from setPreview; startPreview overwrites both values with the size the
   * camera actually reports after configuration.
   */
  public int     previewWidth     = 320;
  public int     previewHeight    = 240;
  public TextureView previewView   = null;
  public int     cameraId         = 0;
  /**
   * Zero until probeCameras has seen a HIGH profile; startPreview compares the requested size
   * against these limits.
   */
  public int     maxWidth         = 0;
  public int     maxHeight        = 0;
  /**
   * Null until refreshCameraInfoList loads it; while it is null, updateCameraInfo records nothing
   * and isPreviewSizeSupported returns false.
   */
  public ArrayList<CameraMode> cameraInfoList = null;
  private Handler handler         = null;

  /**
   * The camera opened by startPreview; stopPreview releases it and sets it back to null, and
   * isOpen and setAutoFocus test it.
   */
  private Camera camera   = null;

  // /////////////////////////////////////////////////////////////////////////
  // AF
  // /////////////////////////////////////////////////////////////////////////
  int           focusMode = 1;
  /**
   * Counts failed focus results since the last setAutoFocus; it stops at 5, so at most five
   * failures are logged per request.
   */
  int focusRetryCount = 0;
  /**
   * A failure is only counted and logged, and no new autoFocus is issued. The null check covers a
   * result that arrives after stopPreview has cleared the camera field.
   */
  public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback()
  {
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
      if( success==false
       && focusRetryCount<5 ) {
        ++focusRetryCount;
        logger.e( "onAutoFocus error. count:" + focusRetryCount );
      }
      // With focus mode 1, the focus request is cancelled after every result, whether it succeeded
      // or failed.
      if( focusMode==1
       && VideoCameraController.this.camera!=null ) {
        VideoCameraController.this.camera.cancelAutoFocus();
      }
    }};

  // /////////////////////////////////////////////////////////////////////////
  // camera pixel size check
  // /////////////////////////////////////////////////////////////////////////
  private void probeProfile(int id, int quality, String qualityString  ) {

    // Logs every profile the device has for this camera and quality; only QUALITY_HIGH changes any
    // state.
    try {
      if( CamcorderProfile.hasProfile( id, quality ) ) {
        CamcorderProfile myvideo = CamcorderProfile.get( id, quality );
        logger.t(
          "CamcorderProfile cameraId:" + id
        + " Quality:" + qualityString
        + " Width:" + myvideo.videoFrameWidth
        + " Height:" + myvideo.videoFrameHeight
        + " FrameRate:" + myvideo.videoFrameRate
        + " BitRate:" + myvideo.videoBitRate
        );
        // keep the smallest HIGH profile size over all cameras
        if( quality==CamcorderProfile.QUALITY_HIGH ) {
          // Zero means unset, so the first HIGH profile is taken as is and later ones can only
          // lower it. Width and height shrink independently: HIGH profiles of 1920x1080 and
          // 1280x720 leave 1280 and 720.
          if( maxWidth==0 ) {
            maxWidth = myvideo.videoFrameWidth;
          } else if( maxWidth>myvideo.videoFrameWidth ) {
            maxWidth = myvideo.videoFrameWidth;
          }
          if( maxHeight==0 ) {
            maxHeight = myvideo.videoFrameHeight;
          } else if( maxHeight>myvideo.videoFrameHeight ) {
            maxHeight = myvideo.videoFrameHeight;
          }
        }
      }
    }
    catch( Exception e ) {
      // A missing or failing quality is only logged, so the caller goes on to the next quality.
      logger.e(
        "CamcorderProfile id:" + id + " " + qualityString + " get fail"
      , e );
    }
  }

  /**
   * A size counts as supported when setParameters accepts it without throwing. Either outcome goes
   * to updateCameraInfo, true on success and false on failure.
   */
  private boolean testPreviewSize( Camera camera, int id, int width, int height ) {

    boolean bRet = false;

    try {
      // pixel size check
      Camera.Parameters parameters = camera.getParameters();
      parameters.setPreviewSize( width, height );
      camera.setParameters( parameters );

      logger.t( "Camera Test id:" + id + " width:" + width + " height:" + height );
      bRet = true;
      updateCameraInfo( width, height, true );
    }
    catch (Exception e) {
      logger.e( "Camera Test id:" + id + " width:" + width + " height:" + height + " error" );
      updateCameraInfo( width, height, false );
    }

    return bRet;
  }

  /**
   * Package-private; every construction replaces the static instance.
   */
  VideoCameraController() {
    VideoCameraController.instance = this;
  }

  public int initialize( VideoController2 config, Context context ) {
    logger.i( "initialize" );
    this.config  = config;
    this.context = context;

    return 1;
  }

  /**
   * Clears config, context and instance but leaves camera as it is, so only stopPreview releases
   * an open camera.
   */
  public int uninitialize()
  {

    logger.i( "uninitialize" );
    
    config = null;
    context = null;
    VideoCameraController.instance = null;

    return 1;
  }

  /**
   * Only stores the values; they take effect at the next startPreview.
   */
  public int setPreview(
    int     width
  , int     height
  , TextureView textureView
  , Handler handler ) {

    logger.i( "setPreview" );

      this.previewWidth = width;
      this.previewHeight = height;
      
      this.previewView = textureView;
      
      this.handler = handler;

    return 1;
  }

  /**
   * Returns -1 only when setParameters rejects the chosen size or fps range, after releasing the
   * camera. Any other failure, including Camera.open, is logged and still returns 1, so isOpen
   * shows whether a camera is actually open.
   */
  public int startPreview( int id ) {

    logger.i( "startPreview. ID:" + id );

    try {

      cameraId = id;
      camera = Camera.open( id );

      Camera.Parameters parameters = camera.getParameters();
      // fall back to the profile size when the requested size is too large
      if(         previewWidth <= maxWidth
         && previewHeight <= maxHeight ) {
        // Both dimensions must fit. With a 1280x720 limit, a 640x480 request is kept and a
        // 1920x1080 request falls back to 1280x720.
        parameters.setPreviewSize( previewWidth, previewHeight );
      } else {
        logger.t( "startPreview camera pixel size over" );
        parameters.setPreviewSize( maxWidth, maxHeight );
      }

      // use a fixed 30 or 15 fps range depending on the configured fps
      List<int[]> fpsRangeList   = parameters.getSupportedPreviewFpsRange();
      // Ranges are in thousandths of a frame per second, so config.fps 20 looks for exactly
      // {30000, 30000}. If no exact match exists, the camera's current range stays in place.
      if( fpsRangeList!=null ) {
        for( int i=0; i<fpsRangeList.size(); ++i ) {
          int[] range = fpsRangeList.get( i );
          if( config.fps>15 ) {
            if( range[0]==30000
             && range[1]==30000 ) {
              parameters.setPreviewFpsRange( 30000, 30000 );
              logger.t( "setPreviewFpsRange 30" );
            }
          } else {
            if( range[0]==15000
             && range[1]==15000 ) {
              parameters.setPreviewFpsRange( 15000, 15000 );
              logger.t( "setPreviewFpsRange 15" );
            }
          }
        }
      }

      // On rejection the camera is released, so the caller never holds an open camera with
      // settings that were not applied.
      try {
        camera.setParameters(parameters);
      }
      catch( Exception e ) {
        logger.e( "startPreview camera setParameters error", e );
        if( camera!=null ) {
          camera.release();
          camera = null;
        }
        return -1;
      }

      try {
        // Reads back the settings in effect, which can differ from the request. bitDepth becomes
        // the bits per pixel of the preview format, for example 12 for NV21.
        parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        config.bitDepth = ImageFormat.getBitsPerPixel( parameters.getPreviewFormat() );
        logger.t( "camera preview size. width:" + previewWidth + " height:" + previewHeight + " bpp:" + config.bitDepth );

        // These values are only logged; nothing here changes the camera.
        logger.i( "camera Antibanding:" + parameters.getAntibanding() );
        logger.i( "camera AutoExposureLock:" + parameters.getAutoExposureLock() );
        logger.i( "camera AutoWhiteBalanceLock:" + parameters.getAutoWhiteBalanceLock() );
        logger.i( "camera ColorEffect:" + parameters.getColorEffect() );
        logger.i( "camera FocusMode:" + parameters.getFocusMode() );
        logger.i( "camera JpegQuality:" + parameters.getJpegQuality() );
        logger.i( "camera JpegThumbnailQuality:" + parameters.getJpegThumbnailQuality() );
        logger.i( "camera MaxZoom:" + parameters.getMaxZoom() );
        logger.i( "camera PictureFormat:" + parameters.getPictureFormat() );
        logger.i( "camera SceneMode:" + parameters.getSceneMode() );
        logger.i( "camera VideoStabilization:" + parameters.getVideoStabilization() );
        logger.i( "camera WhiteBalance:" + parameters.getWhiteBalance() );
        logger.i( "camera Zoom :" + parameters.getZoom() );
        logger.i( "camera isAutoExposureLockSupported:" + parameters.isAutoExposureLockSupported() );
        logger.i( "camera isAutoWhiteBalanceLockSupported:" + parameters.isAutoWhiteBalanceLockSupported() );
        logger.i( "camera isSmoothZoomSupported:" + parameters.isSmoothZoomSupported() );
        logger.i( "camera isZoomSupported:" + parameters.isZoomSupported() );
      }
      catch( Exception e ) {
        logger.e( "startPreview getParameters error", e );
      }

      try {
        // getSurfaceTexture returns null until the TextureView's surface exists. The resulting
        // exception is only logged, and startPreview continues.
        SurfaceTexture texture      = previewView.getSurfaceTexture();
        texture.setDefaultBufferSize(previewWidth, previewHeight );
        camera.setPreviewTexture( texture );
      }
      catch ( Exception e ) {
        logger.e( "startPreview setPreviewTexture error", e );
      }

      // reverseTopBottom is passed through as the display rotation in degrees; 0 skips the call.
      int value = config.reverseTopBottom;
      if( value!=0 ) {
        camera.setDisplayOrientation( value );
        logger.t( "startPreview setDisplayOrientation " + config.reverseTopBottom );
      }

      // Preview starts only after size, fps range, texture and orientation are configured.
      camera.startPreview();
    }
    catch (Exception e) {
      logger.e( "startPreview camera error", e);
    }

    return 1;
  }

  /**
   * Stops the preview before releasing the camera. A second call finds camera null and does
   * nothing, and the method always returns 1.
   */
  public int stopPreview() {

    logger.i( "stopPreview" );
    
    try {
      if( camera!=null ) {
        camera.stopPreview();
        camera.release();
        camera = null;
      }
    }
    catch (Exception e) {
      logger.e( "stopPreview camera error", e);
    }
    
    return 1;
  }

  // /////////////////////////////////////////////////////////////////////////
  // AF
  // /////////////////////////////////////////////////////////////////////////
  public int setAutoFocus( int mode ) {
    // An open camera is required. The retry count is reset so that each request gets its own five
    // logged failures, and the callback reads focusMode to decide whether to cancel.
    if( camera==null ) {
      logger.e( "setAutoFocus camera is null error" );
      return -1;
    }
    this.focusMode = mode;
    focusRetryCount = 0;
    camera.autoFocus( autoFocusCallback );
    return 1;
  }
  
  public boolean isOpen()
  {
    return camera != null;
  }
  
  /**
   * Static, so it can be used without a controller. It returns null only when context is null;
   * otherwise it returns a list, which is empty when nothing is stored. On a parse error, it keeps
   * the entries added before the failure.
   */
  public static ArrayList<CameraMode> loadCameraInfoList( Context context, iMeRuLogger logger )
  {
    // Load from the saved preferences
    if( context != null )
    {
       ArrayList<CameraMode> cameraInfoList = null;
      try
      {
        String cameraInfoString = GuiPreferenceHelper.getCameraInfo( context );
        
        if( logger != null )
        {
          logger.t( "getVideoCameraInfoList cameraInfoString:" + cameraInfoString );
        }

        cameraInfoList = new ArrayList<>();
        if( cameraInfoString != null
          && cameraInfoString.length() > 0 )
        {
          // entries are stored as "width height flag" triples
          String[] infos = cameraInfoString.split( " " );
          CameraMode info = null;
          for( int i = 0; i < infos.length; ++ i )
          {
            // A token that is not a number, such as the empty token produced by two adjacent
            // spaces, throws and ends parsing for the rest of the string.
            int v = Integer.valueOf( infos[i].replaceAll( " ", "" ) );
            // An entry is added only at the third value of its triple. "320 240 1 640 480 0"
            // yields 320x240 true and 640x480 false, and a trailing incomplete triple is dropped.
            int m = i % 3;
            if( m == 0 )
            {
              info = new CameraMode();
              info.width = v;
            }
            else if( m == 1 )
            {
              info.height = v;
            }
            else
            {
              info.backFacing = (v == 1 ) ? true : false;
              cameraInfoList.add( info );
            }
          }
        }
      }
      catch (Exception e)
      {
        if( logger != null )
        {
          logger.e( "getVideoCameraInfoList error", e );
        }
      }
      return cameraInfoList;
    }

    if( logger != null )
    {
      logger.e( "getVideoCameraInfoList context is null error" );
    }
    return null;
  }
  
  /**
   * For a size already in the list, only a failure overwrites the flag, so a false result is never
   * turned back into true. For example, 640x480 passing on camera 0 and failing on camera 1 ends
   * as false. Unknown sizes are appended with the given result.
   */
  public void updateCameraInfo( int width, int height, boolean backFacing )
  {
    if( cameraInfoList == null )
    {
      return;
    }
    for( int i = 0; i < cameraInfoList.size(); ++ i )
    {
      CameraMode cameraInfo = cameraInfoList.get( i );
      if(   cameraInfo.width == width
         && cameraInfo.height == height )
      {
        if( backFacing == false )
        {
          cameraInfo.backFacing = backFacing;
        }
        return;
      }
    }
    
    CameraMode cameraInfo = new CameraMode();
    cameraInfo.width = width;
    cameraInfo.height = height;
    cameraInfo.backFacing = backFacing;
    cameraInfoList.add( cameraInfo );
  }
  
  /**
   * Writes the same triple format that loadCameraInfoList parses. Entries 320x240 true and
   * 1280x720 false become "320 240 1 1280 720 0". Nothing is written when the list or the context
   * is null.
   */
  public void writeCameraInfoList()
  {
    if( cameraInfoList == null
      || context == null )
    {
      return;
    }
    
    StringBuilder info = new StringBuilder();
    for( int i = 0; i < cameraInfoList.size(); ++ i )
    {
      CameraMode cameraInfo = cameraInfoList.get( i );
      int facing = (cameraInfo.backFacing == true) ? 1 : 0;
      if( i > 0 )
      {
        info.append( " " );
      }
      info.append( cameraInfo.width ); info.append( " " );
      info.append( cameraInfo.height ); info.append( " " );
      info.append( facing );
    }
    GuiPreferenceHelper.setCameraInfo( context, info.toString() );
    logger.t( "writeVideoCameraInfoList cameraInfoString:" + info );
  }
  
  /**
   * The old list is dropped before loading, so a null context leaves cameraInfoList null.
   */
  public void refreshCameraInfoList()
  {
    clearCameraInfoList();
    this.cameraInfoList = loadCameraInfoList( context, logger );
  }
  
  public void clearCameraInfoList()
  {
    if( cameraInfoList != null )
    {
      cameraInfoList.clear();
      cameraInfoList = null;
      logger.i( "clearVideoCameraInfoList clear" );
    }
  }
  
  /**
   * Returns true once at least one camera has been fully iterated; it returns false when there are
   * no cameras or an exception ends the loop first.
   */
  public boolean probeCameras()
  {
    boolean bRet = false;

    // A list with at least four entries counts as cached, and then size tests and the final write
    // are skipped. A list of three entries is treated as not cached.
    boolean cashFlag = cameraInfoList != null && cameraInfoList.size() >= 4;
    try {

      int cameraCount = android.hardware.Camera.getNumberOfCameras();
      if( cameraCount>0 ) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        for( int i=0; i<cameraCount; ++i ) {
          android.hardware.Camera.getCameraInfo( i, info );
          if( info.facing==android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ) {
            logger.t( "CamcorderProfile cameraId:" + i + " IN" );
          } else {
            logger.t( "CamcorderProfile cameraId:" + i + " OUT" );
          }
          // Profiles are probed on every call, cached or not, so maxWidth/maxHeight are always
          // updated.
          probeProfile( i, CamcorderProfile.QUALITY_LOW   ,"LOW" );
          probeProfile( i, CamcorderProfile.QUALITY_HIGH  ,"HIGH" );
          probeProfile( i, CamcorderProfile.QUALITY_QCIF  ,"QCIF" );
          probeProfile( i, CamcorderProfile.QUALITY_QVGA  ,"QVGA" );
          probeProfile( i, CamcorderProfile.QUALITY_CIF   ,"CIF" );
          probeProfile( i, CamcorderProfile.QUALITY_480P  ,"480P" );
          probeProfile( i, CamcorderProfile.QUALITY_720P  ,"720P" );
          probeProfile( i, CamcorderProfile.QUALITY_1080P ,"1080P" );
          probeProfile( i, CamcorderProfile.QUALITY_2160P ,"2160P" );
          
          android.content.Context context = this.context;
          // Without camera permission, sizes are not tested, but the loop still moves on to the
          // next camera.
          boolean flag = PermissionUtil.checkPermissionCamera( context );
          if( flag == false )
          {
            logger.e( "Camera no permission" );
          }
  
          // test the preview sizes only when no cached list is present
          if( cashFlag == false
           && flag == true )
          {
            try
            {
              Camera camera = Camera.open( cameraId );
              Camera.Parameters param = camera.getParameters();
              List<int[]> fpsRangeList   = param.getSupportedPreviewFpsRange();
              if( fpsRangeList!=null ) {
                for( int j=0; j<fpsRangeList.size(); ++j ) {
                  int[] range = fpsRangeList.get( j );
                  logger.t( "SupportedPreviewFpsRange id:" + i + " min:"+range[0] + " max:" + range[1] );
                }
              }
              // Results from all cameras are merged into one entry per size through
              // updateCameraInfo, so a size ends false if any test of it fails.
              testPreviewSize( camera, i, 320, 240 );
              testPreviewSize( camera, i, 352, 288 );
              testPreviewSize( camera, i, 640, 480 );
              testPreviewSize( camera, i, 720, 480 );
              testPreviewSize( camera, i, 1280, 720 );
              camera.release();
            }
            catch( Exception e ) {
              logger.e( "Camera open error", e );
            }
          }
          bRet = true;
        }
      }
      if( cameraCount<1 ) {
        logger.t( "CamcorderProfile camera is not found" );
      }
    }
    catch( Exception e ) {
      logger.e( "CamcorderProfile error", e );
    }

    // Writing only in the uncached case leaves an existing stored list unchanged.
    if( cashFlag == false )
    {
      writeCameraInfoList();
    }
    return bRet;
  }

  /**
   * A known size returns its stored flag. An unknown size is tested on the cameras and recorded,
   * but this call still returns false; a later call returns the recorded result.
   */
  public boolean isPreviewSizeSupported( int width, int height )
  {
    if( cameraInfoList == null )
    {
      return false;
    }
    for( int i = 0; i < cameraInfoList.size(); ++ i )
    {
      CameraMode cameraInfo = cameraInfoList.get( i );
      if(   cameraInfo.width == width
         && cameraInfo.height == height )
      {
        return cameraInfo.backFacing;
      }
    }

    // size not known yet: test it and store the result
    int cameraCount = Camera.getNumberOfCameras();
    if( cameraCount > 0 )
    {
      new Camera.CameraInfo();
      for( int i = 0; i < cameraCount; ++ i )
      {
        try
        {
          Camera camera = Camera.open( cameraId );
          testPreviewSize( camera, i, width, height );
          camera.release();
        }
        catch( Exception e )
        {
          logger.e( "Camera open error", e );
        }
      }
    }
    writeCameraInfoList();
    return false;
  }

  /**
   * Each pair holds the camera index in value1, with value2 set to 0 for a front-facing camera and
   * 1 otherwise. Returns null when there is no camera or the query throws.
   */
  public IntPairParcel[] getCameraDevices()
  {
    IntPairParcel[] devices = null;
    try
    {
        int cameraCount = android.hardware.Camera.getNumberOfCameras();
        if( cameraCount > 0 )
        {
          devices = new IntPairParcel[ cameraCount ];
          android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
          for( int i = 0; i < cameraCount; ++i )
          {
            android.hardware.Camera.getCameraInfo( i, info );
            devices[i] = new IntPairParcel();
            devices[i].value1 = i;
            if( info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT )
            {
              devices[i].value2 = 0;
              logger.t( "camera device[" + devices[i].value1 + "][in]" );
            }
            else
            {
              devices[i].value2 = 1;
              logger.t( "camera device[" + devices[i].value1 + "][out]" );
            }
          }
        }
        else
        {
          logger.t("no camera device");
        }
    }
    catch( Exception e )
    {
      logger.e("getCameraInfo error", e);
    }
    
    return devices;
  }
}
