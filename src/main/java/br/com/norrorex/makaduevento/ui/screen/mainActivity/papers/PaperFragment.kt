/*
 * Lists the selected event's papers and opens PaperEvaluationSetActivity for the tapped one. The
 * adapter is created with the fragment and kept across view re-creation. Each onViewCreated makes
 * a new PaperPresenter, attaches the adapter to rv_papers and calls loadPapers, which fills it
 * through setContent, first from the cache and again after the server answers.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.papers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.papers.adapter.PaperAdapter
import br.com.norrorex.makaduevento.ui.screen.paperEvaluation.PaperEvaluationSetActivity

class PaperFragment : BaseFragment(), PaperViewContract {

    lateinit var paperPresenter: PaperPresenterContract
    val paperAdapter = PaperAdapter(mutableListOf(), object : OnRowClick {
        override fun onPositionClicked(position: Int) = openPaper(position)
    })

    fun openPaper(position: Int) {
        // The paper at the clicked row supplies both extras: its id and its firstSetId.
        val paper = paperAdapter.getItemAt(position)
        startActivity(
            Intent(returnContext(), PaperEvaluationSetActivity::class.java)
                .putExtra("paperId", paper.id)
                .putExtra("currentEvaluationSet", paper.firstSetId)
        )
    }

    companion object {
        fun getInstance() = PaperFragment()
    }

    override fun returnTag() = "frag_papers_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_papers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be set before loadPapers below, since paperPresenter is lateinit.
        setPresenter(PaperPresenter(this))
        view.findViewById<RecyclerView>(R.id.rv_papers).apply {
            layoutManager = LinearLayoutManager(returnContext())
            adapter = paperAdapter
        }
        paperPresenter.loadPapers()
    }

    /**
     * Called twice per load: once with the cached papers, then with the refreshed list.
     */
    override fun setContent(papers: List<PaperLocal>) = paperAdapter.setItems(papers)

    override fun getRoot(): View = rootView

    override fun returnContext(): Context = requireContext()

    override fun setPresenter(presenter: PaperPresenterContract) {
        paperPresenter = presenter
    }
}
