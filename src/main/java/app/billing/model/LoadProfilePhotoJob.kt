package app.billing.model

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

class LoadProfilePhotoJob(private val viewModel: ProfilePhotoViewModel,
                          private val userId: String,
                          private val photoUrl: String?) {

    /**
     * The saved photo is tried first. A download happens only on a miss, and a photo is saved only
     * when the download returned a bitmap.
     */
    suspend fun execute() {
        var photo: Bitmap? = withContext(Dispatchers.IO){
            //STEP 1 - Trying to load the saved profile photo
            LoadSavedProfilePhotoTask(
                viewModel,
                userId,
                null
            ).invoke(this, null) as Bitmap?
        }
        if(photo == null) {
            //STEP 2 - If it's not saved already then fetch it from the photo URL and save it
            photo = withContext(Dispatchers.IO) {
                DownloadImageTask(photoUrl, null).invoke(this, null) as Bitmap?
            }
            if (photo != null) {
                withContext(Dispatchers.IO){ SaveProfilePhotoTask(
                        viewModel,
                        userId,
                        photo,
                        null
                ).invoke(this, null) }
            }
        }
        //STEP 3 - Setting value for UI observer
        photo.also{
            // postValue is used, so observers are notified on the main thread whichever thread
            // finishes here.
            if(it != null) viewModel.mutablePhoto.postValue(it)
            else AppLogger.e("getPhoto No profile photo returned")
        }
    }
}
