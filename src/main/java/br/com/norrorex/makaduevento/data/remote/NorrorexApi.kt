/*
 * Retrofit description of the backend: each method maps to one relative path under the base URL
 * set in getApi, with @Path values filled into the braces and @Query values appended. Every call
 * returns a Single, which through the RxJava2 adapter either emits the Gson-parsed body once or
 * fails, and non-2xx answers count as errors. GET routes wrap their answer in DefaultWrapperGET,
 * and all POST, PUT and DELETE routes wrap it in DefaultWrapperPOST, whose response field holds
 * the payload. Nothing runs until the Single is subscribed, as deliver and ask do.
 */
package br.com.norrorex.makaduevento.data.remote

import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.*
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.request.LoginDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.request.SocialLoginDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.SponsorDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.PostDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.request.TalkRatingDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.TalkDetailLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.request.InteractiveAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.request.NewQuestionDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.request.PaperEvaluationAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.ScheduleTalkLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.HamburguerItemDTO

/** The backend's routes; getApi(context) builds it. */
interface NorrorexApi {

    /**
     * The key fills one path segment; the WhiteLabelDTO answer says which kind of app to run.
     */
    @GET("api/whitelabel/{key}")
    fun loadWhiteLabel(@Path("key") key: String): Single<DefaultWrapperGET<WhiteLabelDTO>>

    /**
     * Side-menu items of an event; the payload type is ArrayList, unlike the List used by the
     * other routes.
     */
    @GET("api/events/{eventId}/menu")
    fun loadEventMenu(@Path("eventId") eventId: String): Single<DefaultWrapperGET<ArrayList<HamburguerItemDTO>>>

    @GET("api/institutions/{institutionId}/menu")
    fun loadInstitutionMenu(@Path("institutionId") institutionId: String): Single<DefaultWrapperGET<ArrayList<HamburguerItemDTO>>>

    /**
     * Talks running now at an event, as ScheduleTalkLocal, which is not a Realm model.
     */
    @GET("api/events/{eventId}/talks/happeningNow")
    fun loadHappeningNowTalks(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<ScheduleTalkLocal>>>

    /**
     * Posts the question text as JSON; the payload is a String.
     */
    @POST("api/discussions/{discussionId}/questions")
    fun sendQuestion(@Path("discussionId") discussionId: String, @Body question: NewQuestionDTO): Single<DefaultWrapperPOST<String>>

    @GET("api/events/{eventId}/interactiveGroups")
    fun loadEventInteractiveGroups(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<InteractiveGroupDTO>>>

    /**
     * Same payload as loadEventInteractiveGroups, but scoped by a carousel id instead of an event
     * id.
     */
    @GET("api/carousels/{carouselId}/interactiveGroups")
    fun loadCarouselInteractiveGroups(@Path("carouselId") carouselId: String): Single<DefaultWrapperGET<List<InteractiveGroupDTO>>>

    /**
     * The payload may be null, which Gson yields when the JSON response is null or missing; the
     * Single itself still emits the wrapper.
     */
    @GET("api/interactiveGroups/{groupId}/running")
    fun loadRunningInteractive(@Path("groupId") groupId: String): Single<DefaultWrapperGET<InteractiveDTO?>>

    /**
     * The InteractiveAnswerDTO is serialized as the JSON body, and Gson's default settings leave
     * its null fields out.
     */
    @POST("api/interactives/{interactiveId}/answers")
    fun answerInteractive(@Path("interactiveId") interactiveId: String, @Body answer: InteractiveAnswerDTO): Single<DefaultWrapperPOST<String>>

    @GET("api/events/{eventId}/papers")
    fun loadEventPapers(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<PaperLocal>>>

    /**
     * Both ids fill path segments; the answer is one evaluation set with its questions.
     */
    @GET("api/papers/{paperId}/sets/{setId}")
    fun loadPaperSet(@Path("paperId") paperId: String, @Path("setId") setId: String): Single<DefaultWrapperGET<SetDTO>>

    /**
     * The list is sent as a JSON array; the payload is again a SetDTO, which the caller reads to
     * decide the next step.
     */
    @POST("api/papers/{paperId}/sets/{setId}/answers")
    fun answerPaperSet(@Path("paperId") paperId: String, @Path("setId") setId: String, @Body answers: List<PaperEvaluationAnswerDTO>): Single<DefaultWrapperPOST<SetDTO>>

    @GET("api/events/{eventId}/talks")
    fun loadEventTalks(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<TalkDTOLocal>>>

    /**
     * Sent with no body; the payload is a Boolean.
     */
    @POST("api/talks/{talkId}/favorite")
    fun toggleFavoriteTalk(@Path("talkId") talkId: String): Single<DefaultWrapperPOST<Boolean>>

    /**
     * Full detail of one talk, with its content, speakers and rating questions.
     */
    @GET("api/talks/{talkId}")
    fun loadTalkDetail(@Path("talkId") talkId: String): Single<DefaultWrapperGET<TalkDetailLocal>>

    /**
     * Posts the TalkRatingDTO as JSON; a null comment or null answers are left out of it.
     */
    @POST("api/talks/{talkId}/rating")
    fun sendTalkRating(@Path("talkId") talkId: String, @Body rating: TalkRatingDTO): Single<DefaultWrapperPOST<Boolean>>

    @GET("api/events/{eventId}/speakers")
    fun loadEventSpeakers(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<SpeakerDTOLocal>>>

    /**
     * discussionType goes into the query string as ?discussionType=n; PostLocal turns the PostDTO
     * payload into cached rows.
     */
    @GET("api/discussions/{discussionId}/posts")
    fun loadDiscussionPosts(@Path("discussionId") discussionId: String, @Query("discussionType") discussionType: Int): Single<DefaultWrapperGET<List<PostDTO>>>

    /**
     * Multipart request on the same path as loadDiscussionPosts; the parts carry their own names,
     * and a null image is left out of the body.
     */
    @Multipart
    @POST("api/discussions/{discussionId}/posts")
    fun newPost(@Path("discussionId") discussionId: String, @Query("discussionType") discussionType: Int, @Part text: MultipartBody.Part, @Part image: MultipartBody.Part?): Single<DefaultWrapperPOST<PostDTO>>

    /**
     * Same multipart shape as newPost but addressed by post id; a null image leaves that part out.
     */
    @Multipart
    @POST("api/posts/{postId}")
    fun editPost(@Path("postId") postId: String, @Part text: MultipartBody.Part, @Part image: MultipartBody.Part?): Single<DefaultWrapperPOST<PostDTO>>

    /**
     * The payload is the updated PostDTO rather than a flag.
     */
    @POST("api/posts/{postId}/like")
    fun togglePostLike(@Path("postId") postId: String): Single<DefaultWrapperPOST<PostDTO>>

    @POST("api/posts/{postId}/report")
    fun reportPost(@Path("postId") postId: String): Single<DefaultWrapperPOST<Boolean>>

    @GET("api/posts/{postId}/comments")
    fun loadPostComments(@Path("postId") postId: String): Single<DefaultWrapperGET<List<CommentDTOLocal>>>

    /**
     * Returns the whole comment after the like is toggled.
     */
    @POST("api/comments/{commentId}/like")
    fun toggleCommentLike(@Path("commentId") commentId: String): Single<DefaultWrapperPOST<CommentDTOLocal>>

    /**
     * A DELETE whose answer still uses DefaultWrapperPOST.
     */
    @DELETE("api/comments/{commentId}")
    fun deleteComment(@Path("commentId") commentId: String): Single<DefaultWrapperPOST<Boolean>>

    @GET("api/events")
    fun loadEvents(): Single<DefaultWrapperGET<List<EventDTOLocal>>>

    @GET("api/institutions/{institutionId}/events")
    fun loadInstitutionEvents(@Path("institutionId") institutionId: String): Single<DefaultWrapperGET<List<EventDTOLocal>>>

    /**
     * Sent with no body; the payload is a Boolean.
     */
    @POST("api/events/{eventId}/follow")
    fun followEvent(@Path("eventId") eventId: String): Single<DefaultWrapperPOST<Boolean>>

    /**
     * Retrofit URL-encodes the email into the query string; the payload is a Boolean.
     */
    @GET("api/events/{eventId}/subscription")
    fun hasSubscription(@Path("eventId") eventId: String, @Query("email") email: String): Single<DefaultWrapperGET<Boolean>>

    @GET("api/events/{eventId}/sponsors")
    fun loadEventSponsors(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<SponsorDTO>>>

    /**
     * Both ids fill the path; the list comes back as GeneralInfoDTOLocal rows.
     * loadInstitutionGeneralInfo below returns the same type.
     */
    @GET("api/events/{eventId}/generalinfo/{generalInfoTypeId}")
    fun loadEventGeneralInfo(@Path("eventId") eventId: String, @Path("generalInfoTypeId") generalInfoTypeId: String): Single<DefaultWrapperGET<List<GeneralInfoDTOLocal>>>

    @GET("api/institutions/{institutionId}/generalinfo/{generalInfoTypeId}")
    fun loadInstitutionGeneralInfo(@Path("institutionId") institutionId: String, @Path("generalInfoTypeId") generalInfoTypeId: String): Single<DefaultWrapperGET<List<GeneralInfoDTOLocal>>>

    /**
     * Posts the social account data and, like login, answers with the signed-in user.
     */
    @POST("api/users/social-login")
    fun socialLogin(@Body socialLoginDTO: SocialLoginDTO): Single<DefaultWrapperPOST<UserResponseDTO>>

    /**
     * Posts the email and password as JSON; the UserResponseDTO payload carries the user's id.
     */
    @POST("api/users/login")
    fun login(@Body loginDTO: LoginDTO): Single<DefaultWrapperPOST<UserResponseDTO>>

    /**
     * Content of an event; nested children arrive inside the same list items.
     */
    @GET("api/events/{eventId}/contents")
    fun loadEventContent(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<ContentLocal>>>

    @GET("api/institutions/{institutionId}/contents")
    fun loadInstitutionContent(@Path("institutionId") institutionId: String): Single<DefaultWrapperGET<List<ContentLocal>>>

    @POST("api/contents/{contentId}/favorite")
    fun toggleContentFavorite(@Path("contentId") contentId: String): Single<DefaultWrapperPOST<Boolean>>

    /**
     * Parses straight into UserLocal, not into UserResponseDTO as the login routes do.
     */
    @GET("api/users/{userId}")
    fun loadUserProfile(@Path("userId") userId: String): Single<DefaultWrapperGET<UserLocal>>

    /**
     * PUT with the UserLocal as the JSON body; the answer is a UserLocal.
     */
    @PUT("api/users/{userId}")
    fun updateUserProfile(@Path("userId") userId: String, @Body user: UserLocal): Single<DefaultWrapperPOST<UserLocal>>

    /**
     * A DELETE answered in DefaultWrapperPOST with a Boolean payload.
     */
    @DELETE("api/users/{userId}")
    fun deleteUserAccount(@Path("userId") userId: String): Single<DefaultWrapperPOST<Boolean>>

    /**
     * Multipart with one required picture part; the payload is the updated UserLocal.
     */
    @Multipart
    @POST("api/users/{userId}/picture")
    fun uploadUserProfilePicture(@Path("userId") userId: String, @Part picture: MultipartBody.Part): Single<DefaultWrapperPOST<UserLocal>>

    @GET("api/events/{eventId}/participants")
    fun loadEventParticipants(@Path("eventId") eventId: String): Single<DefaultWrapperGET<List<UserLocal>>>

    @GET("api/chat/{userId}/messages")
    fun loadChatMessages(@Path("userId") userId: String): Single<DefaultWrapperGET<List<ChatMessageDTOLocal>>>

    /**
     * Posts a ChatMessageDTOLocal as JSON and answers with one.
     */
    @POST("api/chat/{userId}/messages")
    fun sendChatMessage(@Path("userId") userId: String, @Body message: ChatMessageDTOLocal): Single<DefaultWrapperPOST<ChatMessageDTOLocal>>

    /**
     * Sent with no body; the payload is an Int.
     */
    @POST("api/chat/{userId}/seen")
    fun seeChatMessages(@Path("userId") userId: String): Single<DefaultWrapperPOST<Int>>

    // <add routes above>
}
