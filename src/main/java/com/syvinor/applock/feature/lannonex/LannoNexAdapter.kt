package com.syvinor.applock.feature.lannonex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.UnusedAppItemBinding
import app.lannonex.UnusedAppItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.syvinor.applock.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 미사용 앱 목록을 화면의 RecyclerView 아이템으로 렌더링하는 어댑터입니다.
 *
 * @param onDeleteClick 항목 삭제 버튼을 눌렀을 때 실행될 콜백 함수
 */
class LannoNexAdapter(
    internal val onDeleteClick: (UnusedAppItem) -> Unit
) : ListAdapter<UnusedAppItem, LannoNexAdapter.AppViewHolder>(AppDiffCallback()) {

    // 첫 ViewHolder 생성 시 초기화되는 Glide RequestManager
    private var requestManager: RequestManager? = null

    // 화면에 보여질 각 셀(Item)의 View Holder 생성
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        // One RequestManager is created from the first parent's context and reused for every later
        // holder.
        if (requestManager == null) {
            // 부모 Context 기반으로 RequestManager 생성
            requestManager = Glide.with(parent.context)
        }
        val binding = UnusedAppItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AppViewHolder(binding)
    }

    // 해당 인덱스의 데이터를 가져와 ViewHolder에 바인딩(값 매핑)
    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = getItem(position)
        val context = holder.itemView.context
        val pm = context.packageManager
        // A holder only exists after onCreateViewHolder, so rm is set by the time binding happens.
        val rm = requestManager ?: return // 매니저가 준비되지 않았다면 중단

        // ItemViewHolder 뷰들에 텍스트 및 크기 데이터 주입
        holder.binding.iuaTvAppName.text = app.appName // 앱 이름
        // A lastUsedMs of 0 is treated as no recorded use, so this row shows a separate string
        // instead of a date.
        holder.binding.iuaTvLastUsed.text = if (app.lastUsedMs == 0L) {
            context.getString(R.string.SBUA1159) // 사용한 기록이 아예 없을 경우
        } else {
            // 마지막 사용 시간을 "yyyy.MM.dd" 형식으로 표기
            val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            "${context.getString(R.string.SBUA1160)}: ${sdf.format(Date(app.lastUsedMs))}"
        }
        holder.binding.iuaTvSize.text = LannoNexFormatter.formatUnusedAppStorage(app.sizeBytes) // 파일 크기 포매팅
        holder.binding.iuaBtnDelete.text = context.getString(R.string.SBUA1161) // 삭제 버튼 라벨

        // 삭제 버튼 클릭 시 외부에서 전달받은 콜백 수행
        holder.binding.iuaBtnDelete.setOnClickListener {
            // The callback receives the item captured at bind time.
            onDeleteClick(app)
        }

        // 앱의 원본 아이콘 이미지를 가져와 ImageView에 로딩
        // 1. 설치된 앱의 패키지 정보 및 Resource 정보를 가져옵니다.
        val applicationInfo = try {
            // The package may have been removed since the scan. In that case getApplicationInfo
            // throws and the default icon is used.
            pm.getApplicationInfo(app.packageName, 0)
        } catch (e: Exception) { null }

        if (applicationInfo != null) {
            val originalDrawable = try {
                // The icon is read straight from the app's resources with the current theme. Any
                // failure falls back to the default icon.
                pm.getResourcesForApplication(applicationInfo).getDrawable(applicationInfo.icon, context.theme)
            } catch (e: Exception) { null }

            // 2. Glide로 아이콘 이미지를 로딩
            if (originalDrawable != null) {
                // Each load is posted, so it runs after this bind returns.
                holder.binding.iuaIvIcon.post {
                    rm.load(originalDrawable)
                        .into(holder.binding.iuaIvIcon)
                }
            } else {
                holder.binding.iuaIvIcon.post {
                    rm.load(android.R.mipmap.sym_def_app_icon)
                        .into(holder.binding.iuaIvIcon)
                }
            }
        } else {
            // 앱 정보를 불러오지 못한 경우 기본 아이콘 처리
            holder.binding.iuaIvIcon.post {
                rm.load(android.R.mipmap.sym_def_app_icon)
                    .into(holder.binding.iuaIvIcon)
            }
        }
    }

    // 리스트 최적화를 위한 View 셀 하나에 대응하는 클래스
    inner class AppViewHolder(val binding: UnusedAppItemBinding) : RecyclerView.ViewHolder(binding.root)

    // 데이터셋 변경 판별 최적화(DiffUtil) 콜백
    class AppDiffCallback : DiffUtil.ItemCallback<UnusedAppItem>() {
        /**
         * Rows are identified by package name. When equals reports a difference, the row is
         * redrawn in place instead of being removed and re-added.
         */
        override fun areItemsTheSame(oldItem: UnusedAppItem, newItem: UnusedAppItem): Boolean =
            oldItem.packageName == newItem.packageName // 패키지명이 같으면 같은 항목으로 판별

        override fun areContentsTheSame(oldItem: UnusedAppItem, newItem: UnusedAppItem): Boolean =
            oldItem == newItem // 내부 모델 데이터 동일 여부 최종 검증
    }
}
