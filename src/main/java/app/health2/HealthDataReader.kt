/*
 * Reads the last seven days of six Health Connect record types (body fat, total calories burned,
 * height, distance, steps and weight) and turns each into a list of app data objects keyed by a
 * Tokyo-local date-time string. Each reader pages through records with readLastSevenDays and folds
 * them into a map keyed by local date-time, either overwriting or summing values that share a key.
 * The map is then mapped to objects whose start and end strings are equal. syncHealthData checks
 * that the SDK is available, then checks one read permission per type and fills a HealthData
 * object from the matching readers. When the passed activity is an ActivityCallback and at least
 * one list has entries, it builds a JSON object with one array per non-empty list and passes it to
 * HealthDataRequest.execute.
 */
package app.health2

import android.content.Context
import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import app.health.BodyFatPercentageData
import app.health.CaloriesBurnedData
import app.health.HealthData
import app.health.HeightData
import app.health.MileageData
import app.health.StepData
import app.health.WeightData
import app.filedownload.HealthDataRequest
import app.healthconnect.ApiResponseCallback
import app.healthconnect.VersionCheckActivity
import app.metrics.StringUtils
import jp.co.zaldalio.WithWellness.R
import jp.co.zaldalio.WithWellness.activityes.MainActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.reflect.KClass

/**
 * Holds a Context that is used to create the Health Connect client, to query SDK status and
 * nothing else in this class.
 */
class HealthDataReader(val context: Context) {
    /**
     * The pattern has no zone, offset or fraction, so a local time of 09:30:15.250 prints as
     * ...T09:30:15. Map keys keep sub-second precision, so two records a few milliseconds apart
     * stay separate entries but print the same string.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    /**
     * Created on first use. hasAllPermissions and syncHealthData check getSdkStatus before they
     * touch it, and the readers and hasPermissionFor are reached from syncHealthData only after
     * that check.
     */
    private val client by lazy { HealthConnectClient.getOrCreate(context) }

    /**
     * 7日間分のレコードを読み取る。1回の応答に収まらない分はpageTokenで次のページを読み取る
     */
    private suspend fun <T : Record> readLastSevenDays(recordType: KClass<T>): List<T> {
        // Pages are appended in the order they are returned. An empty result gives an empty list,
        // not null.
        val records = ArrayList<T>()
        // A null token on the first request asks for the first page. After that, each response's
        // token is sent back to fetch the next page.
        var pageToken: String? = null
        do {
            // The window is rebuilt from Instant.now() on every pass, so each page request uses a
            // window that ends at the moment that request is built.
            val response = client.readRecords(
                ReadRecordsRequest(
                    recordType,
                    timeRangeFilter = TimeRangeFilter.between(
                        Instant.now().minus(7, ChronoUnit.DAYS),
                        Instant.now(),
                    ),
                    pageToken = pageToken,
                ),
            )
            records.addAll(response.records)
            // The loop ends when a response carries no further page token.
            pageToken = response.pageToken
        } while (pageToken != null)
        return records
    }

    // 体脂肪率の読み取りと変換
    suspend fun readBodyFatPercentages() : Serializable {
        return try {
            // mutableMapOf keeps insertion order, so the returned list follows the order in which
            // each date-time was first seen. A later record with the same key replaces the value
            // but keeps its position.
            val healthData = mutableMapOf<LocalDateTime, Float>()

            // 7日間分の体脂肪率を読み取り
            val records = readLastSevenDays(BodyFatRecord::class)

            for (data in records) {
                // 日時をキーとしてデータをMapに登録
                val date = data.time.atZone(tokyoZone).toLocalDateTime()
                // 同じ日時にデータがあった場合は直近の値をセット（割合は加算しない）
                healthData[date] = data.percentage.value.toFloat()
            }
            // 体脂肪率のデータを返却するListを生成
            val result = ArrayList(healthData.map {
                // The constructor already receives the formatted strings. The three assignments
                // below set the value and repeat the same strings.
                var v = BodyFatPercentageData(0.0f,it.key.format(formatter),it.key.format(formatter))
                v.bodyFatPercentage = it.value
                v.startTime = it.key.format(formatter)
                v.endTime = it.key.format(formatter)
                v
            })
            for (bodyFatPercentageData: BodyFatPercentageData in result){
                Log.d(TAG, "Health BodyFatPercentage: date:"+bodyFatPercentageData.startTime+" "+bodyFatPercentageData.bodyFatPercentage+ " %")
            }

            // Returned as Serializable, but it is always an ArrayList<BodyFatPercentageData>,
            // which is what syncHealthData casts it back to.
            result

        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve bodyFatPercentage data: ${e.message}")
            // Any failure, including a read error, yields an empty list. The caller's cast still
            // succeeds, and this type is then left out of the JSON.
            ArrayList<BodyFatPercentageData>()
        }
    }

    // 消費カロリーの読み取りと変換
    suspend fun readCaloriesBurned() : Serializable {
        return try {
            // Keyed by each record's start time and summed, unlike body fat and weight, which
            // overwrite.
            val healthData = mutableMapOf<LocalDateTime, Int>()
            // 摂取カロリーは取得しない

            // 7日間分の消費カロリーを読み取り
            val records = readLastSevenDays(TotalCaloriesBurnedRecord::class)

            for (data in records) {
                // 日時をキーとしてデータをMapに登録
                val date = data.startTime.atZone(tokyoZone).toLocalDateTime()
                // A missing key starts at 0, so the first record at a time is stored as is.
                val value = healthData[date] ?: 0
                // 同じ日時にデータがあった場合は値を加算する
                val kcal = data.energy.inKilocalories
                // Each record is truncated to Int before it is added: 120.7 and 80.9 kcal starting
                // at the same time store 120 + 80 = 200, not 201.
                healthData[date] = value + kcal.toInt()
            }
            // 消費カロリーのデータを返却するListを生成
            val result = ArrayList(healthData.map {
                var v = CaloriesBurnedData(0.0f,it.key.format(formatter),it.key.format(formatter))
                // The summed Int is widened back to Float only for the data object, so the
                // fractions lost above are not recovered.
                v.caloriesBurned= it.value.toFloat()
                v.startTime = it.key.format(formatter)
                v.endTime = it.key.format(formatter)
                v
            })

            for (caloriesBurnedData: CaloriesBurnedData in result){
                Log.d(TAG, "Health Calories Burned: date:"+caloriesBurnedData.startTime+" "+caloriesBurnedData.caloriesBurned+  " kcal")
            }


            result

        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve calories burned data: ${e.message}")
            ArrayList<CaloriesBurnedData>()
        }
    }

    // 身長の読み取りと変換
    suspend fun readHeights() : Serializable {
        return try {
            // Values are stored in centimetres. Records at the same local time overwrite, and the
            // last one read wins.
            val healthData = mutableMapOf<LocalDateTime, Float>()

            // 7日間分の身長を読み取り
            val records = readLastSevenDays(HeightRecord::class)

            for (data in records) {
                // 日時をキーとしてデータをMapに登録
                val date = data.time.atZone(tokyoZone).toLocalDateTime()
                // 直近の値をセット
                healthData[date] = (data.height.inMeters*100).toFloat()
            }
            // 身長のデータを返却するListを生成
            val result = ArrayList(healthData.map {
                var v = HeightData(0.0f,it.key.format(formatter),it.key.format(formatter))
                v.height = it.value
                v.startTime = it.key.format(formatter)
                v.endTime = it.key.format(formatter)
                v
            })

            for (heightData: HeightData in result){
                Log.d(TAG, "Health Height: date:"+heightData.startTime+" "+heightData.height+ " cm")
            }


            result

        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve height data: ${e.message}")
            ArrayList<HeightData>()
        }
    }

    // 移動距離の読み取りと変換
    suspend fun readMileages() : Serializable {
        return try {
            // Distances are summed per start time, in whole metres.
            val healthData = mutableMapOf<LocalDateTime, Int>()

            // 7日間分のマイレージを読み取り
            val records = readLastSevenDays(DistanceRecord::class)

            for (data in records) {
                // 日時をキーとしてデータをMapに登録
                val date = data.startTime.atZone(tokyoZone).toLocalDateTime()
                // Each record's metres are truncated before summing: 350.6 m and 149.9 m starting
                // together store 350 + 149 = 499.
                val value = healthData[date] ?: 0
                // 同じ日時にデータがあった場合は値を加算する
                healthData[date] = value + data.distance.inMeters.toInt()
            }
            // マイレージのデータを返却するListを生成
            val result = ArrayList(healthData.map {
                var v = MileageData(0.0f,it.key.format(formatter),it.key.format(formatter))
                v.mileage = it.value.toFloat()
                v.startTime = it.key.format(formatter)
                v.endTime = it.key.format(formatter)
                v
            })

            for (mileageData: MileageData in result){
                Log.d(TAG, "Health Mileages: date:"+mileageData.startTime+" "+mileageData.mileage+" meters")
            }


            result

        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve mileage data: ${e.message}")
            ArrayList<MileageData>()
        }
    }

    // 歩数の読み取りと変換
    suspend fun readSteps() : Serializable {
        return try {
            // Step counts are summed per start time as Int.
            val healthData = mutableMapOf<LocalDateTime, Int>()

            // 7日間分の歩数を読み取り
            val records = readLastSevenDays(StepsRecord::class)

            for (data in records) {
                // 日時をキーとしてデータをMapに登録
                val date = data.startTime.atZone(tokyoZone).toLocalDateTime()
                val value = healthData[date] ?: 0

                // 同じ日時にデータがあった場合は達成された歩数を加算する
                healthData[date] = value + data.count.toInt()
            }

            val result = ArrayList(healthData.map {
                // StepData takes an Int initial value, while the other data classes take a Float.
                var v = StepData(0,it.key.format(formatter),it.key.format(formatter))
                v.steps=it.value
                v.startTime = it.key.format(formatter)
                v.endTime = it.key.format(formatter)
                v
            })

            for (healthDataStep: StepData in result){
                Log.d(TAG, "Health Steps: date:"+ healthDataStep.startTime+" "+healthDataStep.steps+" steps")
            }


            result

        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve step count data: ${e.message}")
            ArrayList<StepData>()
        }
    }

    // Weightの読み取りと変換
    suspend fun readWeights() : Serializable{
        return try {
            // Weights in kilograms. A later record at the same local time replaces the earlier
            // one.
            val healthData = mutableMapOf<LocalDateTime, Float>()

            // 7日間分の体重を読み取り
            val records = readLastSevenDays(WeightRecord::class)

            for (data in records) {
                // 日時をキーとしてデータをMapに登録
                val date = data.time.atZone(tokyoZone).toLocalDateTime()
                // inKilograms is a Double and is narrowed to Float when stored.
                val kg= data.weight.inKilograms
                // 同じ日時にデータがあった場合は直近の値をセット（体重は加算しない）
                healthData[date] = kg.toFloat()

            }
            // 体重のデータを返却するListを生成
            val result = ArrayList(healthData.map {
                var v = WeightData(0.0f,it.key.format(formatter),it.key.format(formatter))
                v.weight=it.value
                v.startTime = it.key.format(formatter)
                v.endTime = it.key.format(formatter)
                v
            })

            for (healthDataWeight: WeightData in result) {
                Log.d(TAG, "Health Weight: date:${healthDataWeight.startTime} ${healthDataWeight.weight} kg")
            }

            result

        } catch (e: Exception) {
            Log.e(TAG, "Failed to retrieve weight data: ${e.message}")
            ArrayList<WeightData>()
        }
    }

    /**
     * HealthConnectの読み取り権限がいずれか付与されているか確認する
     */
    suspend fun hasAllPermissions(): Boolean {
        // Checks the named Health Connect provider package. Any status other than SDK_AVAILABLE
        // returns false before the client is created.
        val sdkStatus = HealthConnectClient.getSdkStatus(context, "com.google.android.apps.healthdata")
        if (sdkStatus != HealthConnectClient.SDK_AVAILABLE)
            return false // Health Connect not available
        val permissions = setOf(

            // 体脂肪率
            HealthPermission.getReadPermission(BodyFatRecord::class),
            // 消費カロリー
            HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
            // 身長
            HealthPermission.getReadPermission(HeightRecord::class),
            // 移動距離
            HealthPermission.getReadPermission(DistanceRecord::class),
            // 歩数
            HealthPermission.getReadPermission(StepsRecord::class),
            // 体重
            HealthPermission.getReadPermission(WeightRecord::class),
        )
        val arr = client.permissionController.getGrantedPermissions()
        // any() makes the result true as soon as one of the six read permissions is granted, so
        // false means none of them is.
        val hasPermissions=permissions.any(arr::contains)

        return hasPermissions
    }
    /**
     * Maps a record class to the read permission it needs. Only the six listed classes produce a
     * non-empty set.
     */
    suspend fun hasPermissionFor(recordType: Class<*>): Boolean {
        // 必要な権限をセットで定義
        val requiredPermissions = when (recordType) {
            StepsRecord::class.java -> setOf(HealthPermission.getReadPermission(StepsRecord::class))
            DistanceRecord::class.java -> setOf(HealthPermission.getReadPermission(DistanceRecord::class))
            TotalCaloriesBurnedRecord::class.java -> setOf(HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class))
            HeightRecord::class.java -> setOf(HealthPermission.getReadPermission(HeightRecord::class))
            WeightRecord::class.java -> setOf(HealthPermission.getReadPermission(WeightRecord::class))
            BodyFatRecord::class.java -> setOf(
                HealthPermission.getReadPermission(
                    BodyFatRecord::class
                )
            )
            else -> emptySet()
        }

        // 権限をまとめて取得してチェックする（呼び出しは1回）
        val grantedPermissions = client.permissionController.getGrantedPermissions()
        // For a class not listed above the set is empty, and all() on an empty set returns true.
        return requiredPermissions.all { it in grantedPermissions }
    }

    // ヘルスデータを取得して送信する
    suspend fun syncHealthData(versionCheckActivity: VersionCheckActivity) {
        // Returns without reading or sending anything when Health Connect is unavailable.
        val sdkStatus = HealthConnectClient.getSdkStatus(context, "com.google.android.apps.healthdata")
        if (sdkStatus != HealthConnectClient.SDK_AVAILABLE){
            return // Health Connect not available
        }
        // All six lists start as null. A type whose permission is missing stays null, and the
        // empty check below treats it like an empty list.
        val healthDataProto:HealthData = HealthData(null,null,null,null,null,null)

        // Each hasPermissionFor call queries the granted permissions again, so a full sync makes
        // six such queries.
        if (hasPermissionFor(StepsRecord::class.java)) {
            // The unchecked cast holds because readSteps returns an ArrayList<StepData> both on
            // success and on failure.
            healthDataProto.stepsList = readSteps() as ArrayList<StepData>
        }
        if (hasPermissionFor(DistanceRecord::class.java)) {
            healthDataProto.mileageList = readMileages() as ArrayList<MileageData>
        }
        if (hasPermissionFor(TotalCaloriesBurnedRecord::class.java)) {
            healthDataProto.caloriesBurnedList = readCaloriesBurned() as ArrayList<CaloriesBurnedData>
        }
        if (hasPermissionFor(HeightRecord::class.java)) {
            healthDataProto.heightList = readHeights() as ArrayList<HeightData>
        }
        if (hasPermissionFor(WeightRecord::class.java)) {
            healthDataProto.weightList = readWeights() as ArrayList<WeightData>
        }
        if (hasPermissionFor(BodyFatRecord::class.java)) {
            healthDataProto.bodyFatPercentageList = readBodyFatPercentages() as ArrayList<BodyFatPercentageData>
        }




        // Nothing is sent unless the activity implements ActivityCallback.
        val callback = versionCheckActivity as? ActivityCallback
        if (callback != null) {
            // This is a hard cast, so the ActivityCallback must also be a MainActivity or a
            // ClassCastException is thrown here.
            val activity = callback as MainActivity
            // A fixed header that is only written to the log.
            val healthConnectResult = "取得したヘルス情報表示\n"

            // Logcatに結果を表示
            Log.d("PHR", "healthConnectResult:"+healthConnectResult)

            // 取得データが一つもない場合は終了する
            if (listOf(
                    healthDataProto.stepsList,
                    healthDataProto.mileageList,
                    healthDataProto.caloriesBurnedList,
                    healthDataProto.heightList,
                    healthDataProto.weightList,
                    healthDataProto.bodyFatPercentageList,
                ).all { it.isNullOrEmpty() }
            ) return
            // 取得データをリクエストに詰める
            val healthDataRequest = HealthDataRequest(activity,healthDataProto. stepsList,healthDataProto. mileageList,healthDataProto. caloriesBurnedList,healthDataProto.heightList,healthDataProto. weightList,healthDataProto.bodyFatPercentageList )
            // Reached only when at least one of the six lists has entries. When all are null or
            // empty, the method returns just above.
            Log.d("PHR","requestHealthData")
            // This shadows the outer callback and is the object passed to execute below.
            val callback = ApiResponseCallback(activity, 0)
            // Gets one array key per non-empty list. If only steps and weight have data, it holds
            // just stepsList and weightList.
            var json: JSONObject = JSONObject()
            try {
                // takeIf skips empty lists, so a type that failed to read or found no records adds
                // no key at all.
                healthDataProto?.stepsList?.takeIf { it.size != 0 }?.let{
                    var arrayStepsList = JSONArray()
                    for (data in it) {
                        var obj_1 = JSONObject()
                        // Each entry carries the value plus identical startTime and endTime
                        // strings taken from the same map key.
                        obj_1.put("steps", data.steps)
                        obj_1.put("startTime", data.startTime)
                        obj_1.put("endTime", data.endTime)
                        arrayStepsList.put(obj_1)
                    }
                    json.put("stepsList",arrayStepsList)
                }
                // Mileage values are whole metres stored as Float.
                healthDataProto?.mileageList?.takeIf { it.size != 0 }?.let{
                    val arrayMileageList = JSONArray()
                    for (data in it) {
                        var obj_2 = JSONObject()
                        obj_2.put("mileage", data.mileage)
                        obj_2.put("startTime", data.startTime)
                        obj_2.put("endTime", data.endTime)
                        arrayMileageList.put(obj_2)
                    }
                    json.put("mileageList",arrayMileageList)
                }

                // Calories burned values are the truncated kcal sums from readCaloriesBurned.
                healthDataProto?.caloriesBurnedList?.takeIf { it.size != 0 }?.let{
                    val arrayCaloriesBurnedList = JSONArray()
                    for (data in it) {
                        var obj_3 = JSONObject()
                        obj_3.put("caloriesBurned", data.caloriesBurned)
                        obj_3.put("startTime", data.startTime)
                        obj_3.put("endTime", data.endTime)
                        arrayCaloriesBurnedList.put(obj_3)
                    }
                    json.put("caloriesBurnedList",arrayCaloriesBurnedList)
                }

                // Height values are in centimetres.
                healthDataProto?.heightList?.takeIf { it.size != 0 }?.let{
                    val arrayHeightList = JSONArray()
                    for (data in it) {
                        var obj_4 = JSONObject()
                        obj_4.put("height", data.height)
                        obj_4.put("startTime", data.startTime)
                        obj_4.put("endTime", data.endTime)
                        arrayHeightList.put(obj_4)
                    }
                    json.put("heightList",arrayHeightList)
                }

                // Weight values are in kilograms.
                healthDataProto?.weightList?.takeIf { it.size != 0 }?.let{
                    val arrayWeightList = JSONArray()
                    for (data in it) {
                        var obj_5 = JSONObject()
                        obj_5.put("weight", data.weight)
                        obj_5.put("startTime", data.startTime)
                        obj_5.put("endTime", data.endTime)
                        arrayWeightList.put(obj_5)
                    }
                    json.put("weightList",arrayWeightList)
                }

                // Body fat values are the percentage as a Float.
                healthDataProto?.bodyFatPercentageList?.takeIf { it.size != 0 }?.let{
                    val arrayBodyFatPercentageList = JSONArray()
                    for (data in it) {
                        var obj_6 = JSONObject()
                        obj_6.put("bodyFatPercentage", data.bodyFatPercentage)
                        obj_6.put("startTime", data.startTime)
                        obj_6.put("endTime", data.endTime)
                        arrayBodyFatPercentageList.put(obj_6)
                    }
                    json.put("bodyFatPercentageList",arrayBodyFatPercentageList)
                }
                // Logs the full payload, including every value being sent.
                Log.d(TAG, "request HealthData:"+json)

            } catch (e: JSONException) {
                // On a JSONException, keys added before the failure stay in json, and the request
                // below still goes out with them.
                Log.d("PHR","Json parse Error ")
                Log.d(TAG,"request HealthData:"+"Json parse Error")
            }
            // If get() yields null, no request is made and the method simply ends.
            healthDataRequest.context.get()?.let {
                // The target URL is the concatenation of two string resources.
                var url = StringUtils.concat(it.getString(R.string.debug_domain),it.getString(R.string.debug_port))
                var data = json.toString()
                // The JSON text is sent together with the ApiResponseCallback built above.
                healthDataRequest.execute(url,data,/* callback = */callback)
            }
        }
    }

    companion object {
        /**
         * Used by the readers and the JSON log lines. The sync step also logs under "PHR".
         */
        private const val TAG = "PHR_IF"

        /**
         * A fixed zone, independent of the device setting, used for every map key. An instant at
         * 15:00 UTC becomes 00:00 of the next day here, since Tokyo is UTC+9.
         */
        val tokyoZone: ZoneId = ZoneId.of("Asia/Tokyo")
    }
}
