/*
 * Connects an Android activity to Google Play Games sign-in, player profiles, achievements and
 * saved-game snapshots, plus the Play in-app review flow, and reports results to native code
 * through the native methods at the end. The constructor checks Play services availability and
 * only then initializes the SDK and the sign-in client. The sign-in methods set m_bSignedIn, which
 * gates every profile, achievement and snapshot call. Snapshot reads open with manual conflict
 * resolution, hand conflicting bytes to native code to merge, and repeat the resolution a bounded
 * number of times. Writes commit and then re-open the same snapshot without a callback. The most
 * recently constructed instance is shared statically through Get.
 */
package melratec.rusdk.rugoogleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import melratec.rusdk.rucore.RuActivityListener;
import melratec.rusdk.rusocial.SocialUser;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Of the activity listener hooks, only onActivityResult does anything: it claims the achievements
 * request code.
 */
public class RuGooglePlay implements RuActivityListener{
    private Activity 						m_activity;
    /**
     * Overwritten by every constructor call, so Get returns the last instance created, or null
     * before any construction.
     */
    private static 	RuGooglePlay 		    ms_instance = null;

    /**
     * Request code passed to startActivityForResult for the achievements screen; onActivityResult
     * returns true for it.
     */
    public  static final int RC_ACHIEVEMENT_UI = 105676566;

    private static final String SIGNIN_TAG          = "RuGooglePlay_SignIn";
    private static final String USER_TAG            = "RuGooglePlay_User";
    private static final String SAVED_GAMES_TAG     = "RuGooglePlay_SavedGames";
    private static final String SOCIAL_NETWORK      = "Google";

    private GamesSignInClient 			            m_gamesSignInClient 	                = null;
    /**
     * Set only around an interactive sign-in; a silent check that succeeds never raises it.
     */
    private boolean 					            m_bConnecting 			                = false;
    private boolean 					            m_bIsAvailable 			                = false;
    /**
     * Read only by the constructor's log message.
     */
    private boolean 					            m_bLicenseInvalid	                    = false;
    private boolean 					            m_bDebugLog 			                = true;
    private boolean						            m_bSignedIn								= false;
    /**
     * Stays 0 until getMaxDataSize completes after a sign-in, and is reset to 0 when sign-in
     * fails.
     */
    private int										m_iMaxCloudSize							= 0;

    /**
     * Bounds the chain of resolveConflict calls in ProcessSnapshotDataOrConflicts when each
     * resolution returns yet another conflict.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES   = 10;

    /**
     * Modes for SignIn: 0 checks silently only, 2 goes straight to the account chooser, and 1 or
     * any other value checks silently and falls back to the chooser.
     */
    private static final int e_SILENT_ONLY_IF_ALREADY_CONNECTED        = 0;
    private static final int e_SILENTY_CHOOSE_ACCOUNT_IF_FAILS          = 1;
    private static final int e_CHOOSE_ACCOUNT                           = 2;

    public RuGooglePlay(Activity in_activity){
        ms_instance = this;
        m_activity 			= in_activity;

        // Only SUCCESS counts as available; every other status, including LICENSE_CHECK_FAILED,
        // leaves m_bIsAvailable false.
        int iIsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(m_activity);
        m_bIsAvailable   = (iIsAvailable == ConnectionResult.SUCCESS);
        m_bLicenseInvalid= (iIsAvailable == ConnectionResult.LICENSE_CHECK_FAILED);
        if( m_bIsAvailable ) {
            DebugLogInternal(SIGNIN_TAG, "RuGooglePlay is Available!");
        }
        if( m_bLicenseInvalid ) {
            DebugLogInternal(SIGNIN_TAG, "RuGooglePlay License is INVALID!!");
        }

        // Without Play services the sign-in client stays null, so SignInSilent and
        // SignInInteractive start no task and report nothing.
        if (m_bIsAvailable){
            CreateSignInClient();
        }
    }

    private void CreateSignInClient() {
        // The Play Games SDK must be initialized before its clients are obtained, so this call
        // comes first.
        PlayGamesSdk.initialize(m_activity.getBaseContext());
        m_gamesSignInClient = PlayGames.getGamesSignInClient(m_activity);
    }

    /**
     * Deletes the snapshot identified by its metadata; when the task fails, the logged id is null.
     */
    private void DeleteSnapshot(Snapshot snapshotToDelete) {
        if (m_bSignedIn) {
            SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(m_activity);
            if (snapshotsClient != null) {
                snapshotsClient.delete(snapshotToDelete.getMetadata()).addOnCompleteListener(m_activity, new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        String id = task.isSuccessful() ? task.getResult() : null;
                        DebugLogInternal(SAVED_GAMES_TAG, "snapshotsClient.delete onComplete(%s)" + id);
                    }
                });
            }
        }
    }

    public static RuGooglePlay Get(){
        return ms_instance;
    }

    /**
     * Returns null when reading the contents throws; the error is only logged.
     */
    private byte[] GetDataFromSnapshot(Snapshot snapshot) {
        byte[] byteData = null;
        try {
            byteData = snapshot.getSnapshotContents().readFully();
        } catch(Exception e) {
            DebugLogInternal(SAVED_GAMES_TAG, "Error while reading snapshot for conflict resolve." + e.getMessage());
        }
        return(byteData);
    }

    /**
     * A plain result is passed straight to native onSnapshotLoaded. A conflict is merged by native
     * code into the original snapshot, resolved on the server, and the resolution's own result is
     * fed back into this method with the retry count raised by one.
     */
    private void ProcessSnapshotDataOrConflicts(SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict, final String FileName, final int iRetryCount, final boolean bCallback) {
        if (!dataOrConflict.isConflict()) {
            Snapshot data = dataOrConflict.getData();
            int iNumBytes = 0;
            try {
                // The contents are read here only to log their length; the Snapshot itself is
                // passed on unchanged.
                iNumBytes = data.getSnapshotContents().readFully().length;
            }catch(Exception e){
                // the byte count is only logged, so it stays 0 on error
            }
            DebugLogInternal(SAVED_GAMES_TAG, "ProcessSnapshotDataOrConflicts, no conflict! " + iNumBytes + " bytes");
            onSnapshotLoaded(data, FileName, bCallback);
        } else {
            DebugLogInternal(SAVED_GAMES_TAG, "ProcessSnapshotDataOrConflicts resolving conflict");
            SnapshotsClient.SnapshotConflict conflict = dataOrConflict.getConflict();
            Snapshot original = conflict.getSnapshot();
            Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
            byte[] originalBytes = null;
            byte[] conflictBytes = null;
            try {
                originalBytes = original.getSnapshotContents().readFully();
                conflictBytes = conflictSnapshot.getSnapshotContents().readFully();
            } catch(Exception e) {
                DebugLogInternal(SAVED_GAMES_TAG, "Error while reading snapshot for conflict resolve." + e.getMessage());
            }

            // If either read failed, the original is resolved with its existing contents, and
            // native code is not asked to merge.
            if ((originalBytes != null) && (conflictBytes != null)) {
                // Native code returns the merged bytes, which replace the original's contents
                // before the original is chosen as the resolution.
                byte[] resolvedData = onSnapshotResolve(originalBytes, conflictBytes);
                original.getSnapshotContents().writeBytes(resolvedData);
            }

            if (m_bSignedIn) {
                // The check uses the count of the call that issued the resolve. In the example,
                // calls at counts 0 to 9 pass their results on with counts 1 to 10. The resolve
                // issued at count 10 ends in the exception, so its result is never processed. The
                // returned task is not kept, so that exception, or a failed getResult, only fails
                // that task.
                PlayGames.getSnapshotsClient(m_activity).resolveConflict(conflict.getConflictId(), original).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Integer>() {
                    @Override
                    public Integer then(Task<SnapshotsClient.DataOrConflict<Snapshot>> resolveTask) throws Exception {
                        if (iRetryCount >= MAX_SNAPSHOT_RESOLVE_RETRIES) {
                            throw new Exception("Could not resolve snapshot conflicts");
                        }

                        ProcessSnapshotDataOrConflicts(resolveTask.getResult(), FileName, iRetryCount + 1, bCallback);
                        return null;
                    }
                });
            }
        }
    }

    private void RequestSnapshot(final String FileName){
        DebugLogInternal(SAVED_GAMES_TAG, "RuGooglePlay_RequestSnapshot");
        RequestSnapshotInternal(FileName, true);
    }

    /**
     * bCallback is carried unchanged to onSnapshotLoaded; WriteDataToSnapshot passes false when it
     * re-reads after a commit.
     */
    private void RequestSnapshotInternal(final String FileName, final boolean bCallback){
        DebugLogInternal(SAVED_GAMES_TAG, "RuGooglePlay_RequestSnapshotInternal");
        if (m_bSignedIn) {
            SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(m_activity);
            // open creates the named snapshot when it does not exist (second argument true).
            if( snapshotsClient != null ) {
                // Conflicts are handed back and resolved in ProcessSnapshotDataOrConflicts
                snapshotsClient.open(FileName, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        DebugLogInternal(SAVED_GAMES_TAG, "snapshotsClient.open onFailure, Error while opening Snapshot." + e.getMessage());
                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Integer>() {
                    @Override
                    public Integer then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // This continuation also runs when open failed; getResult then throws, the
                        // catch below logs the error, and onSnapshotLoaded is not called.
                        DebugLogInternal(SAVED_GAMES_TAG, "snapshotsClient.open started continuation task");
                        try {
                            SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();
                            ProcessSnapshotDataOrConflicts(dataOrConflict, FileName, 0, bCallback);
                        }catch(Exception e){
                            DebugLogInternal(SAVED_GAMES_TAG, "Error while reading Snapshot." + e.getMessage());
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Returns at once for a non-Activity context, because the review flow must be launched from an
     * Activity. A failed request or flow reports nothing to the caller.
     */
    public static void ShowReviewInfo(Context context) {
        // Put the context in a final instance to use it inside the inner method.
        Activity inApp = null;
        if (context instanceof Activity) {
            inApp = (Activity) context;
        } else {
            return;
        }

        final Activity myAct = inApp;
        final ReviewManager manager = ReviewManagerFactory.create(myAct);

        if( manager != null ) {
                /*
                 * Obtain the ReviewInfo object
                 * ReviewInfo reviewInfo object is used as input to launch the in-app review flow.
                 */
            Task<ReviewInfo> request = manager.requestReviewFlow();

            // Initiate the API and obtain a ReviewInfo object
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // We can get the ReviewInfo object from the task's result if the task was successful
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();

                        /*
                         * Launch the Google Play in-app review flow UI.
                         */
                        Task<Void> flow = manager.launchReviewFlow(myAct, reviewInfo);

                        // Result
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                //Do nothing...
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Converts a Play player to a SocialUser with network name "Google". The avatar is the hi-res
     * image URI, or an empty string when there is none, and the last field is always empty.
     */
    private SocialUser SocialUserFromPlayer(Player player) {
        String avatarUrl = "";
        if (player.getHiResImageUri() != null) {
            avatarUrl = player.getHiResImageUri().toString();
        }

        String id = player.getPlayerId();
        String displayName = player.getDisplayName();

        SocialUser newUser = new SocialUser(id, displayName, avatarUrl, SOCIAL_NETWORK, "");
        return( newUser );
    }

    /**
     * Fetches the snapshot size limit asynchronously after sign-in; until the task succeeds,
     * GetCloudMaxDataSize returns the previous value.
     */
    private void UpdateCloudMaxDataSize(){
        if( m_bSignedIn ) {
            SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(m_activity);
            if( snapshotsClient != null ) {
                snapshotsClient.getMaxDataSize().addOnCompleteListener(new OnCompleteListener<Integer>() {
                    @Override
                    public void onComplete(Task<Integer> task) {
                        try {
                            if( task != null && task.isSuccessful() ) {
                                m_iMaxCloudSize = task.getResult();
                                DebugLogInternal(SAVED_GAMES_TAG, "snapshotsClient.getMaxDataSize returned " + m_iMaxCloudSize);
                            }
                        }catch(Exception e){
                            // on error the previous size is kept
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the snapshot contents, commits with an empty metadata change, and re-opens the file
     * with bCallback false. The re-open runs whether or not the commit succeeded, and the log text
     * does not check the result.
     */
    private void WriteDataToSnapshot(final String savename, Snapshot currentSnapshot, final byte[] dataToWrite) {
        if (m_bSignedIn) {
            SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(m_activity);
            if (snapshotsClient != null && currentSnapshot.getSnapshotContents() != null) {
                currentSnapshot.getSnapshotContents().writeBytes(dataToWrite);
                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();
                final int iBytes = dataToWrite.length;
                snapshotsClient.commitAndClose(currentSnapshot, metadataChange).addOnCompleteListener(m_activity, new OnCompleteListener<SnapshotMetadata>() {
                    @Override
                    public void onComplete(Task<SnapshotMetadata> task) {
                        DebugLogInternal(SAVED_GAMES_TAG, "Write Success " + iBytes + " bytes! snapshotsClient.commitAndClose onComplete");
                        RequestSnapshotInternal(savename, false);
                    }
                });
            }
        }
    }

    public void DebugLogInternal(String tag, String msg){
        if (m_bDebugLog){
            Log.i(tag, "RuGooglePlay_Java::" + msg);
        }
    }

    public  void	EnableDebugLog			( boolean bValue )					{	m_bDebugLog = bValue;		}
    public  int     GetCloudMaxDataSize		()									{   return(m_iMaxCloudSize);    }

    public boolean GetIsConnected()	    { return(m_bSignedIn);  }
    public boolean GetIsConnecting()	{ return(m_bConnecting);}

    public boolean GetIsServiceAvailable(){
        return m_bIsAvailable;
    }

    /**
     * Clearing the size keeps GetCloudMaxDataSize from reporting a limit from an earlier session;
     * native code then receives ERROR.
     */
    public void OnSignInFailed() {
        m_bSignedIn = false;
        m_iMaxCloudSize = 0;
        onSignInResult(CommonStatusCodes.ERROR);
    }

    /**
     * The native side receives CommonStatusCodes.SUCCESS (0) on success and CommonStatusCodes.ERROR
     * (13) on failure.
     */
    public void OnSignInSucceeded() {
        // Only the transition into signed-in refreshes the size limit; a repeated success still
        // reports SUCCESS to native code.
        if( !m_bSignedIn ) {
            m_bSignedIn = true;
            UpdateCloudMaxDataSize();
        }

        onSignInResult(CommonStatusCodes.SUCCESS);
    }

    /**
     * Loads up to 25 recently played-with players, allowing cached data (forceReload false).
     * Nothing is reported when the player is not signed in.
     */
    public void RequestFriendProfiles(){
        if( m_bSignedIn ) {
            PlayersClient playersClient = PlayGames.getPlayersClient(m_activity);
            if( playersClient != null ) {
                Task<AnnotatedData<PlayerBuffer>> friendsTask = playersClient.loadRecentlyPlayedWithPlayers(25, false);
                friendsTask.addOnCompleteListener(new OnCompleteListener<AnnotatedData<PlayerBuffer>>() {
                    @Override
                    public void onComplete(Task<AnnotatedData<PlayerBuffer>> task) {
                        if (task.isSuccessful()) {
                            AnnotatedData<PlayerBuffer> playersData = task.getResult();
                            SocialUser friendProfiles[] = null;
                            if (playersData != null) {
                                PlayerBuffer pb = playersData.get();
                                if (pb != null) {
                                    // Each Player is copied into a SocialUser before release,
                                    // because the buffer's Player objects are not valid after
                                    // release.
                                    friendProfiles = new SocialUser[pb.getCount()];
                                    for (int i = 0; i < pb.getCount(); ++i) {
                                        Player player = pb.get(i);
                                        friendProfiles[i] = SocialUserFromPlayer(player);
                                    }
                                    pb.release();
                                }
                            }

                            // A missing result becomes an empty array, so native code never
                            // receives null on success.
                            if (friendProfiles == null) {
                                friendProfiles = new SocialUser[0];
                            }

                            onRequestFriendsSuccess(friendProfiles);
                        } else {
                            String sError = "Error requesting friends\n";
                            onRequestFriendsFailure(sError);
                        }
                    }
                });
            }
        }
    }

    /**
     * Every path reports exactly once: the task callback when a request starts, otherwise the
     * failure below.
     */
    public void RequestUserProfile(){
        if (m_bSignedIn) {
            PlayersClient playersClient = PlayGames.getPlayersClient(m_activity);
            if( playersClient != null ) {
                Task<Player> task = playersClient.getCurrentPlayer();
                task.addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> task) {
                        if (task.isSuccessful()) {
                            Player player = task.getResult();
                            SocialUser user = SocialUserFromPlayer(player);
                            onRequestUserSuccess(user);
                        } else {
                            String sError = "Account not connected";
                            onRequestUserFailure(sError);
                        }
                    }
                });
                // Returning here keeps the not-connected failure below from also firing while the
                // request is pending.
                return;
            }
        }

        String sError = "Account not connected";
        onRequestUserFailure(sError);
    }

    /**
     * Opens the achievements screen under RC_ACHIEVEMENT_UI. Exceptions are printed, and a failed
     * intent request is ignored.
     */
    protected void ShowAchievements() {
        try {
            if (m_bSignedIn) {
                AchievementsClient achievementsClient = PlayGames.getAchievementsClient(m_activity);

                achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        m_activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the mode constants: 0 is a silent check only, 2 is the interactive chooser, and
     * anything else is a silent check that falls back to interactive.
     */
    public void SignIn(int iMode) {
        if( iMode == e_SILENT_ONLY_IF_ALREADY_CONNECTED ) {
            SignInSilent(false);
        } else if( iMode == e_CHOOSE_ACCOUNT ) {
            SignInInteractive();
        } else {
            SignInSilent(true);
        }
    }

    /**
     * Clears m_bSignedIn first so that a success goes through OnSignInSucceeded's transition and
     * refreshes the size limit. m_bConnecting is cleared only after the native result callback has
     * run.
     */
    public void SignInInteractive() {
        m_bSignedIn = false;
        DebugLogInternal(SIGNIN_TAG, "SignInInteractive\n");
        if (m_gamesSignInClient != null) {
            m_bConnecting = true;
            m_gamesSignInClient.signIn().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                    OnSignInSucceeded();
                } else {
                    DebugLogInternal(SIGNIN_TAG, "m_gamesSignInClient.signIn:failed (not authenticated seems to be the only result)");
                    OnSignInFailed();
                }

                m_bConnecting = false;
            });
        }
    }

    /**
     * Checks for an existing authentication without UI. When that fails and bInteractiveIfFails is
     * false, native code receives no result at all.
     */
    public void SignInSilent(final boolean bInteractiveIfFails) {
        DebugLogInternal(SIGNIN_TAG, "SignInSilent\n");
        if (m_gamesSignInClient != null) {
            m_gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                    OnSignInSucceeded();
                } else {
                    if( bInteractiveIfFails ) {
                        SignInInteractive();
                    }
                }
            });
        }
    }

    /**
     * achievementName is the name of a string resource holding the achievement id. An identifier
     * of 0 means no such resource, and the unlock is skipped silently.
     */
    protected void UnlockAchievement(String achievementName) {
        try{
            if (m_bSignedIn) {
                AchievementsClient achievementsClient = PlayGames.getAchievementsClient(m_activity);

                Resources      aResources    = m_activity.getResources();
                int            iResID        = aResources.getIdentifier(achievementName, "string", m_activity.getBaseContext().getPackageName());
                if( iResID != 0 ){
                    String     sAchievement  = aResources.getString(iResID);
                    achievementsClient.unlock(sAchievement);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void    onActivitySaveInstanceState( Bundle savedInstanceState )     {}
    @Override
    public void    onActivityStart        ()                                   {}
    @Override
    public void    onActivityStop         ()                                   {}

    /**
     * Returns true only for the achievements request code; every other result is logged and left
     * for other listeners.
     */
    @Override
    public boolean onActivityResult       ( int requestCode, int resultCode, Intent data){
        DebugLogInternal(SIGNIN_TAG, "onActivityResult(Req: " + requestCode + ", Res: " + resultCode + ")");
        if( requestCode == RC_ACHIEVEMENT_UI ){
            return(true);
        }
        return        (false);
    }

    @Override
    public void    onActivityPause        ()                                   {}
    @Override
    public void    onActivityResume       ()                                   {}
    @Override
    public void    onActivityDestroy      ()                                   {}
    @Override
    public boolean onActivityBackPressed  ()                                   { return false; }
    @Override
    public void    onRequestPermissionsResult( int in_i32_requestCode, String[] permissions, int[] in_aui32_grantResults ) {   }
    @Override
    public void    onWindowFocusChanged   ( boolean hasFocus )                  {}

    /**
     * Implemented in native code; each callback below reports the outcome of one asynchronous
     * request.
     */
    public native void onSignInResult(int iResult);
    public native void onRequestFriendsSuccess(SocialUser[] friends);
    public native void onRequestFriendsFailure(String error);
    public native void onRequestUserSuccess(SocialUser user);
    public native void onRequestUserFailure(String error);

    /**
     * onSnapshotLoaded receives the open Snapshot itself. onSnapshotResolve must return the merged
     * bytes written back into the original snapshot.
     */
    public native void onSnapshotLoaded(Snapshot snapshot, String FileName, boolean bCallback);
    public native byte[] onSnapshotResolve(byte[] original, byte[] conflictData);
}
