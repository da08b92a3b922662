/*
 * Fetches the remote offline package list, keeps only packages that have both a source and a
 * target language, and attaches download info to each package that matches a local package by id.
 * Each outcome reaches the fragment on the main dispatcher: a failure callback, an empty callback,
 * or the item list together with the cached selected model. LoadOfflineListTask wraps this as a
 * suspend lambda that takes a CoroutineScope.
 */
package app.offline3

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment
import app.download.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.viewmodel.OfflineViewModel2

/**
 * 加载离线资源包
 */
private suspend fun loadOfflineListTask(fragment: OfflineContentFragment) {
    val offlineInteractor = ServiceHub.getHttp().offline()
    //获取所有离线资源包
    val offlineListResult = offlineInteractor.offlineList()
    // A failed fetch returns before any filtering, so the fragment gets only the failure callback
    // and never the empty one.
    if (offlineListResult.isFailure) {
        withContext(Dispatchers.Main) {
            fragment.loadOfflineListFailedAction()
        }
        return
    }
    //资源包
    var resourceModelList = offlineListResult.getOrNull()
    //过滤资源包资源
    resourceModelList = resourceModelList?.filter {
        it.mSourceLang != null && it.mTargetLang != null
    }
    //为空
    if (resourceModelList.isNullOrEmpty()) {
        // A null result also lands here, as does a list where every entry lacks a language; for
        // example, 3 packages all missing mTargetLang produce the empty callback, not the failure
        // one.
        withContext(Dispatchers.Main) {
            fragment.loadOfflineListEmptyAction()
        }
        return
    }
    //获取已选模型
    val offlineSelectModel = ServiceHub.getCacheInterface().getofflineSelectModel()
    //获取本地资源包
    val localOfflineList = ServiceHub.getGeneral().queryAllOfflinePackage()
    //转换成 ItemModel列表
    val offlineItemModelList = resourceModelList.map{resource->
        val itemModel = OfflineViewModel2(resource)
        //与本地资源包对比  匹配本地其中一项
        val old = localOfflineList.find { localOffline ->
            localOffline.id == resource.id
        }
        //是否需要变更 session
        if(old != null) {
            // Download info is looked up only for packages whose id matches a local package;
            // unmatched ones get a null session in the else branch.
            val downLoadInfo = DownloadTask.getDownLoadInfo(resource)
            itemModel.apply { session = downLoadInfo }
        } else {
            //本地不存在则置空
            itemModel.apply { session = null }
        }
        itemModel
    }
    withContext(Dispatchers.Main) {
        fragment.updateOfflineListSuccessAction(offlineItemModelList, offlineSelectModel)
    }
}

/** The package list's load, run by OfflineContentFragment in its lifecycle scope. */
class LoadOfflineListTask(private val fragment: OfflineContentFragment, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadOfflineListTask(fragment)
}
